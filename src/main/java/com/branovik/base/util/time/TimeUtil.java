/*
 * Formats the current or a given local date-time with a DateTimeFormatter pattern; a null time
 * gives null, and a bad pattern throws IllegalArgumentException.
 */
package com.branovik.base.util.time;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class TimeUtil {

    private TimeUtil() {
    }

    public static String getCurrentDate(String pattern) {
        return getDateString(LocalDateTime.now(), pattern);
    }

    public static String getDateString(LocalDateTime time, String pattern) {
        return time == null ? null : time.format(DateTimeFormatter.ofPattern(pattern));
    }
}
