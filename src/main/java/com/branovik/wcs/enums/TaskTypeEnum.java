/*
 * Lists the two WCS task directions; each code equals its constant's name.
 */
package com.branovik.wcs.enums;

/**
 * Directions of a WCS task.
 */
public enum TaskTypeEnum {

    IN("IN"),
    OUT("OUT");

    private final String code;

    TaskTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
