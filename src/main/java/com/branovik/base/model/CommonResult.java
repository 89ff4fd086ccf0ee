/*
 * Carries a success flag, a message and a value back to callers; an instance starts successful,
 * and the factories and fluent setters adjust it. The error-enum constructor marks failure and
 * resolves the enum's message key in the current locale, keeping the key itself when no message
 * matches.
 */
package com.branovik.base.model;

import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.i18n.I18nUtil;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * The envelope of an answer: whether it succeeded, a message, and a value.
 */
public class CommonResult<T> {

    /**
     * Starts true, so ok() and the no-argument constructor report success with a null message and
     * value.
     */
    private Boolean state = true;
    private String message;
    private T value;

    public CommonResult() {
    }

    public CommonResult(boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public CommonResult(boolean state, String message, T value) {
        this(state, message);
        this.value = value;
    }

    public CommonResult(ResponseErrorEnums error, T value) {
        // LocaleContextHolder gives the locale bound to this thread, else the system default.
        this(false, I18nUtil.getMessage(error.getMessage(), LocaleContextHolder.getLocale()), value);
    }

    public static CommonResult ok() {
        return new CommonResult<>();
    }

    public static CommonResult error() {
        return new CommonResult<>(false, null);
    }

    public static CommonResult error(String message) {
        return new CommonResult<>(false, message);
    }

    public static <T> CommonResult<T> success(T value) {
        return new CommonResult<>(true, null, value);
    }

    public CommonResult message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Unchecked cast: a wrongly typed value fails only where getValue's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public CommonResult value(Object value) {
        this.value = (T) value;
        return this;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
