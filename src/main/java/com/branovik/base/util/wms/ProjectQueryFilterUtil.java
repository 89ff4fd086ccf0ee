package com.branovik.base.util.wms;

import com.branovik.base.context.WmsContext;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Limits queries to what the caller may see. The sign-in service in front of this one passes the
 * caller's projects in the header {@code projectIds} and, where the caller may see the warehouses
 * under its own, those warehouses in {@code whcenterIds} (both comma-separated).
 */
public class ProjectQueryFilterUtil {

    public static final String PROJECT_IDS_HEADER = "projectIds";
    public static final String WHCENTER_IDS_HEADER = "whcenterIds";

    private ProjectQueryFilterUtil() {
    }

    /**
     * @return the caller's projects; empty when the request names none
     */
    public static List<String> getProjectIds() {
        return header(PROJECT_IDS_HEADER);
    }

    /**
     * Adds "project in the caller's projects", on the column {@code alias.PROJECT_ID_}, or on the
     * entity's projectId when alias is null; nothing when the request names no projects.
     */
    public static void addProjectIdQueryField(String tableAlias, QueryFilter<?> queryFilter) {
        List<String> projectIds = getProjectIds();
        if (!projectIds.isEmpty()) {
            queryFilter.withQuery(new QueryField(tableAlias == null ? "projectId" : tableAlias + ".PROJECT_ID_", projectIds, QueryOP.IN));
        }
    }

    /**
     * Adds "project in the caller's projects", for a query across warehouses.
     */
    public static void addSupportCompartmentProjectIdQueryField(QueryFilter<?> queryFilter) {
        addProjectIdQueryField(null, queryFilter);
    }

    /**
     * Adds "warehouse in the caller's warehouses": those of the header whcenterIds, else the
     * current one.
     */
    public static void addWhcenterIdQueryField(QueryFilter<?> queryFilter) {
        List<String> whcenterIds = header(WHCENTER_IDS_HEADER);
        if (whcenterIds.isEmpty()) {
            String current = AppUtil.getBean(WmsContext.class).getCurrentWhcenterId(false);
            if (current != null && !current.isEmpty()) {
                whcenterIds.add(current);
            }
        }
        if (!whcenterIds.isEmpty()) {
            queryFilter.withQuery(new QueryField("whcenterId", whcenterIds, QueryOP.IN));
        }
    }

    private static List<String> header(String name) {
        HttpServletRequest request = HttpUtil.getRequest();
        String value = request == null ? null : request.getHeader(name);
        List<String> values = new ArrayList<>();
        if (value != null && !value.isEmpty()) {
            Arrays.stream(value.split(",")).map(String::trim).filter(v -> !v.isEmpty()).forEach(values::add);
        }
        return values;
    }
}
