/*
 * Holds a parcel-tracking query result read by Jackson, whose aliases let differently named input
 * fields such as tracking_number or routes fill the same property.
 */
package com.branovik.out.vo.express;

import com.fasterxml.jackson.annotation.JsonAlias;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * Lombok generates getters, equals, hashCode, toString and setters that return this, so calls can
 * be chained.
 */
@Data
@Accessors(chain = true)
public class TraceQueryResult {

    // 已揽件
    public static final String STATUS_COLLECTED = "collected";

    // 已签收
    public static final String STATUS_SIGNED = "signed";

    /**
     * 运单号
     */
    @JsonAlias({"mailNo", "tracking_number"})
    private String mailNo;

    /**
     * 状态
     */
    @JsonAlias({"orderStatus"})
    private String orderStatus;

    /**
     * 轨迹列表
     */
    @JsonAlias({"traceList", "routes"})
    private List<RouteStepInfo> traceList;
}
