/*
 * Unchecked failure whose message WebConfig returns to the caller with state false.
 */
package com.branovik.base.exception;

import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.i18n.I18nUtil;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * A failure whose message goes back to the caller.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        // Takes over the cause's message, so the caller sees the underlying text rather than the
        // cause's class name.
        super(cause.getMessage(), cause);
    }

    public BaseException(ResponseErrorEnums error) {
        // The enum's message is a key, translated for the locale of the current thread, e.g.
        // WMS_FAIL_DELETE in the request's language.
        super(I18nUtil.getMessage(error.getMessage(), LocaleContextHolder.getLocale()));
    }
}
