/*
 * Wraps business-type codes, and each constant's getCode string equals its own name.
 */
package com.branovik.store.enums;

/**
 * Business types of stock movements.
 */
public enum BusinessTypeEnum {

    T102("T102"),
    T203("T203"),
    T301("T301");

    private final String code;

    BusinessTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
