package com.branovik.base.query;

import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A query as a client sends it: conditions (all must hold), sort keys, the page, and free
 * parameters for the service's own use.
 */
@Data
public class QueryFilter<T> {

    private List<QueryField> querys = new ArrayList<>();
    private List<FieldSort> sorter = new ArrayList<>();
    private PageBean pageBean;
    private Map<String, Object> params = new HashMap<>();

    public static <T> QueryFilter<T> build() {
        return new QueryFilter<>();
    }

    public QueryFilter<T> withQuery(QueryField field) {
        querys.add(field);
        return this;
    }

    public QueryFilter<T> withPage(PageBean pageBean) {
        this.pageBean = pageBean;
        return this;
    }

    public Map<String, Object> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }
}
