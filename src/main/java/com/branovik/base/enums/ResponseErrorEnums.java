/*
 * Error codes whose messages are i18n keys, translated when a BaseException is built from one.
 */
package com.branovik.base.enums;

/**
 * Failures a response reports by code.
 */
public enum ResponseErrorEnums {
    /**
     * Both share code "500"; callers tell them apart by the message key.
     */
    FAIL_OPTION("500", "WMS_FAIL_OPTION"),
    FAIL_DELETE("500", "WMS_FAIL_DELETE");

    private final String code;
    private final String message;

    ResponseErrorEnums(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
