/*
 * Converts between formatted date strings and epoch times in the default time zone, making a new
 * SimpleDateFormat on each call.
 */
package com.bralerix.recordbook.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 日期字符串转Unix时间戳（秒），按本地时区解析；解析失败返回0
     */
    public static long commonChangeUnixDate(String pattern, String date) {
        try {
            // Dividing by 1000 drops the milliseconds, so 1999 ms gives 1 second.
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String getDateStr(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
