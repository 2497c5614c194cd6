/*
 * Formats millisecond timestamps given as text.
 */
package com.hd.fly.flashlight2.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time given in milliseconds as text, such as "1500000000000", with pattern.
     */
    public static String format(String millis, String pattern) {
        // Non-numeric text throws NumberFormatException. The Chinese locale sets month and weekday
        // names; the time zone is the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
