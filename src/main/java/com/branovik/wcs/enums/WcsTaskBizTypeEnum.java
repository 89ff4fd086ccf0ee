/*
 * Lists the purposes a WCS task can serve; each constant's code is identical to its name.
 */
package com.branovik.wcs.enums;

/**
 * What a WCS task is for.
 */
public enum WcsTaskBizTypeEnum {

    ORDER_OUT("ORDER_OUT"),
    CONTAINER_OUT("CONTAINER_OUT"),
    CLOUT_IN("CLOUT_IN");

    private final String code;

    WcsTaskBizTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
