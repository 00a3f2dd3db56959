package com.fensarel.nwapp_hd.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Time-text arithmetic on top of {@link DateUtils}.
 */
public class Formator {

    /**
     * Parses time with srcPattern, adds amount to the Calendar field (Calendar.HOUR_OF_DAY,
     * Calendar.MINUTE, Calendar.DAY_OF_YEAR, ...) and formats with destPattern. Text that does not
     * parse is returned unchanged, so the result is never null.
     */
    public static String getTimeStrByAmount(String time, String srcPattern, String destPattern, int amount, int calendarField) {
        Date date = time == null ? null : DateUtils.parseDate(time, srcPattern);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return DateUtils.format(calendar.getTime(), destPattern);
    }
}
