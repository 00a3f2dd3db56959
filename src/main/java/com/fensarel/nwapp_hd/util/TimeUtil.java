package com.fensarel.nwapp_hd.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Weekday names and the Chinese lunar date.
 */
public class TimeUtil {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Short weekday, e.g. "周一".
     */
    public static String getWeekShortOfDate(Calendar calendar) {
        return DateUtils.getDayOfWeek(calendar.getTimeInMillis());
    }

    /**
     * Weekday, e.g. "星期一".
     */
    public static String getWeekOfDate(Calendar calendar) {
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * The lunar date of a Gregorian day (month 1-12), e.g. "腊月初八" or "闰四月十五".
     */
    public static String getLunar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        // Noon keeps the day the same whatever the time zone offset of the lunar calculation.
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(solar.getTimeInMillis());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth] + "月" + lunarDayName(lunarDay);
    }

    private static String lunarDayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }
}
