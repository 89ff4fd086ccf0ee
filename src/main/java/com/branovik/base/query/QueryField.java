package com.branovik.base.query;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One condition of a query: a property (or column), a value and how they compare.
 */
@Data
@NoArgsConstructor
public class QueryField {

    private String property;
    private Object value;
    private QueryOP operation = QueryOP.EQUAL;

    public QueryField(String property, Object value) {
        this.property = property;
        this.value = value;
    }

    public QueryField(String property, Object value, QueryOP operation) {
        this(property, value);
        this.operation = operation;
    }
}
