package com.branovik.store.enums;

import java.util.Arrays;

/**
 * The kinds of empty container, each kept in stock as a goods of its own.
 */
public enum InContainerTypeEnum {
    STP("STP", "STP", "托盘"),
    BTP("BTP", "BTP", "料箱");

    private final String type;
    private final String goodsCode;
    private final String name;

    InContainerTypeEnum(String type, String goodsCode, String name) {
        this.type = type;
        this.goodsCode = goodsCode;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the kind of this type; null for an unknown one
     */
    public static InContainerTypeEnum getByType(String type) {
        return Arrays.stream(values()).filter(c -> c.type.equals(type)).findFirst().orElse(null);
    }
}
