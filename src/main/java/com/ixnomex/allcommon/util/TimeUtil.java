/*
 * Formats the current time in the JVM default time zone. Each call makes its own SimpleDateFormat,
 * because that class is not thread-safe.
 */
package com.ixnomex.allcommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * The local time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getLocalTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The local time as yyMMddHHmmss, without the century.
     */
    public static String getNoYearTime() {
        // Twelve digits with a two-digit year.
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
    }
}
