/*
 * Outbound order statuses as a dictionary with camel case string codes. They are declared from
 * draft through picking, packing and outbound to signed, with cancelled last.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "orderStatus", name = "出库单据状态")
public enum WmsOutOrderStatusDict implements IDict<String> {

    DRAFT("draft", "草稿"),
    PENDING_PICKUP("pendingPickup", "待拣货"),
    PICKING("picking", "拣货中"),

    PART_PICKED("partPicked", "部分拣货"),
    PICKED("picked", "拣货完成"),

    /**
     * By their display names, these two packing statuses cover both checking and boxing.
     */
    PACKING("packing", "复合装箱中"),
    PACKED("packed", "复合装箱完成"),
    OUTBOUND("outbound", "已出库"),
    SIGNED("signed", "已签收"),
    CANCELLED("cancelled", "已取消");

    private final String code;
    private final String name;

    WmsOutOrderStatusDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

}
