package com.branovik.base.enums.store;

/**
 * Which node of a flow to look at, from the current one.
 */
public enum WmsFlowTowardDict {

    CURRENT("current"),
    AFTER("after");

    private final String code;

    WmsFlowTowardDict(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
