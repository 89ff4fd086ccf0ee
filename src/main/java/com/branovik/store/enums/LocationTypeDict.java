/*
 * Holds one location-type code, which callers read through getCode.
 */
package com.branovik.store.enums;

/**
 * Kinds of storage location.
 */
public enum LocationTypeDict {

    VIRTUAL("virtual");

    private final String code;

    LocationTypeDict(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
