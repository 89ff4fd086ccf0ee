/*
 * Codes for the nodes of a business flow; each constant keeps its lowercase code.
 */
package com.branovik.base.enums.store;

/**
 * Nodes of a business flow.
 */
public enum WmsFlowNodeDict {

    RECHECK_PACKAGING("recheckPackaging");

    private final String code;

    WmsFlowNodeDict(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
