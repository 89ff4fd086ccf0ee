package com.branovik.base.util;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * @param values values separated by commas
     * @return one of them, chosen at random; null when there is none
     */
    public static String randomOne(String values) {
        return isEmpty(values) ? null : randomOne(Arrays.asList(values.split(",")));
    }

    /**
     * @return one of the values, chosen at random; null when there is none
     */
    public static String randomOne(List<String> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(ThreadLocalRandom.current().nextInt(values.size()));
    }
}
