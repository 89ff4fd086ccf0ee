package com.branovik.base.enums.store;

/**
 * Businesses that have a flow of nodes.
 */
public enum WmsFlowBusTypeDict {

    OUT_STORAGE("outStorage");

    private final String code;

    WmsFlowBusTypeDict(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
