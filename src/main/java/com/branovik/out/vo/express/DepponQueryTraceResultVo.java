/*
 * Holds the parsed reply of a courier tracking query: outcome fields at the top, plus a TraceParam
 * carrying the waybill number and its list of TraceData events. Each TraceData can be sorted
 * chronologically by its time and turned into a RouteStepInfo, which also gets a readable label
 * looked up from its status code.
 */
package com.branovik.out.vo.express;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * @desc 德邦物流API快递单号查询接口
 */
@Accessors(chain = true)
@Data
public class DepponQueryTraceResultVo {
    private static final long serialVersionUID = 1L;


    /**
     * The success flag is kept as a string holding the text true or false, not a boolean.
     */
    @ApiModelProperty(value = "请求成功标识", notes = "true/false")
    private String result;

    @ApiModelProperty(value = "结果代码")
    private String resultCode;

    @ApiModelProperty(value = "错误原因")
    private String reason;

    @ApiModelProperty(value = "请求唯一编号")
    private String uniquerRequestNumber;

    @ApiModelProperty(value = "轨迹参数")
    private TraceParam responseParam;

    // 轨迹参数
    @Data
    @Accessors(chain = true)
    public static class TraceParam implements Serializable {
        private static final long serialVersionUID = 1L;

        @ApiModelProperty(value = "运单号")
        private String tracking_number;

        @ApiModelProperty(value = "轨迹列表")
        private List<TraceData> trace_list;
    }

    // 轨迹列表
    @Data
    @Accessors(chain = true)
    public static class TraceData implements Serializable, Comparable<TraceData> {
        private static final long serialVersionUID = 1L;

        /**
         * Excluded from JSON, so this lookup table is neither written out nor expected in input;
         * each instance builds its own copy, mapping every status code to its Chinese label.
         */
        @JsonIgnore
        private Map<String,String> statusMap = new HashMap<String,String>(){{
            put("GOT","开单");
            put("DEPARTURE","出站");
            put("ARRIVAL","进站");
            put("ADVANCE_DELIVERY","预派送");
            put("SENT_SCAN","派送");
            put("ERROR","滞留,延时派送");
            put("FAILED","客户拒签/运单作废");
            put("SIGNED","签收");
            put("BACK_SIGNED","退回件签收");
            put("OPERATETRACK","转寄");
            put("STA_INBOUND","快递员入柜");
            put("STA_SIGN","用户提货（快递柜签收）");
        }};

        @ApiModelProperty(value = "操作城市")
        private String city;

        @ApiModelProperty(value = "轨迹描述",notes = "货物跟踪内容")
        private String description;

        @ApiModelProperty(value = "操作网点")
        private String site;

        @ApiModelProperty(value = "操作状态",notes = "TraceStatusEnum枚举")
        private String status;

        @ApiModelProperty(value = "操作时间",notes = "内容发生时间")
        private LocalDateTime time;

        /**
         * Copies the fields one to one into a RouteStepInfo, with time rendered as text by
         * Hutool's normal date-time pattern; opCodeDesc comes from statusMap, so status SIGNED
         * gives 签收 and a code not in the map gives null.
         */
        public RouteStepInfo toRouteStepInfo(){
            RouteStepInfo m = new RouteStepInfo();
            m.setTime(LocalDateTimeUtil.formatNormal(time));
            m.setAddress(city);
            m.setRemark(description);
            m.setOpCode(status);
            m.setSite(site);
            m.setOpCodeDesc(statusMap.get(status));
            return m;
        }

        /**
         * Orders by time ascending: equal instants give 0 and an earlier time gives -1, so sorting
         * trace_list puts the oldest event first.
         */
        @Override
        public int compareTo(@NotNull TraceData o) {
            return time.isEqual(o.getTime())? 0 : time.isBefore(o.getTime()) ? -1 : 1;
        }
    }
}
