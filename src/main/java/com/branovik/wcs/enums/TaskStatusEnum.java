/*
 * Lists the WCS task states; each constant's code is the same text as its name.
 */
package com.branovik.wcs.enums;

/**
 * States of a WCS task.
 */
public enum TaskStatusEnum {

    NEW("NEW"),
    NOT_START("NOT_START"),
    START("START"),
    CANCEL("CANCEL");

    private final String code;

    TaskStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
