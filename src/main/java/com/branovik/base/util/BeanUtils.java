package com.branovik.base.util;

import cn.hutool.core.bean.BeanUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class BeanUtils {

    private BeanUtils() {
    }

    /**
     * @return whether the value is null, or an empty string, collection, map or array
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /**
     * Sets a property of the bean through its setter.
     */
    public static void setProperty(Object bean, String name, Object value) {
        BeanUtil.setProperty(bean, name, value);
    }
}
