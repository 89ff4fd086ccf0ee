package com.branovik.base.i18n;

import com.branovik.base.util.AppUtil;

import org.springframework.context.MessageSource;

import java.util.Locale;

/**
 * Resolves a message key through Spring's MessageSource; a key with no message stays as it is.
 */
public class I18nUtil {

    private I18nUtil() {
    }

    public static String getMessage(String code, Locale locale) {
        MessageSource messageSource = AppUtil.getBean(MessageSource.class);
        return messageSource == null ? code : messageSource.getMessage(code, null, code, locale);
    }
}
