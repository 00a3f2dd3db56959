package com.fensarel.nwapp_hd.util;

import java.util.Date;

/**
 * Date helpers with the pattern-first argument order; the work is done by {@link DateUtils}.
 */
public class DateUtil {

    /**
     * The date moved by the given hours (negative goes back); null stays null.
     */
    public static Date calculateByHour(Date date, int hours) {
        if (date == null) {
            return null;
        }
        return new Date(DateUtils.addHours(date.getTime(), hours));
    }

    public static String format(String pattern, Date date) {
        return DateUtils.format(date, pattern);
    }

    /**
     * The current time in the given pattern.
     */
    public static String date2String(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String date2String(String pattern, Date date) {
        return DateUtils.format(date, pattern);
    }

    /**
     * Re-formats a date text from one pattern to another.
     */
    public static String dateStr2Str(String dateStr, String srcPattern, String destPattern) {
        return DateUtils.reformat(dateStr, srcPattern, destPattern);
    }
}
