package com.branovik.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages the code of one request leaves for code later in the same request (cleared when the
 * request ends).
 */
public class ThreadMsgUtil {

    private static final ThreadLocal<Map<String, String>> MESSAGES = ThreadLocal.withInitial(HashMap::new);

    private ThreadMsgUtil() {
    }

    public static void addMapMsg(String key, String value) {
        MESSAGES.get().put(key, value);
    }

    public static String getMapMsg(String key) {
        return MESSAGES.get().get(key);
    }

    public static void clear() {
        MESSAGES.remove();
    }
}
