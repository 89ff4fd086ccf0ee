package com.branovik.store.enums;

/**
 * Directions a project's strategies are set for.
 */
public enum IoTypeStrategyEnum {

    IO_TYPE_OUT("OUT");

    private final String code;

    IoTypeStrategyEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
