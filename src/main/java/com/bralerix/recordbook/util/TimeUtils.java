/*
 * Returns the current wall-clock time in epoch milliseconds.
 */
package com.bralerix.recordbook.util;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间（毫秒）
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
