/*
 * Produces ids as strings from MyBatis-Plus's IdWorker, a snowflake-style generator of 64-bit
 * numbers.
 */
package com.branovik.base.util;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

public class UniqueIdUtil {

    private UniqueIdUtil() {
    }

    /**
     * @return a new unique id
     */
    public static String getSuid() {
        return IdWorker.getIdStr();
    }
}
