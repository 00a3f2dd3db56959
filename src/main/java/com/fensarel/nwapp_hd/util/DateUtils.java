/*
 * Converts between date strings, epoch milliseconds and Date objects using the FORMAT_* patterns,
 * and does fixed-length time arithmetic. Parsing goes through parseDate and parseLongDate;
 * formatting goes through the format overloads. The reformat and utcToBj string methods chain the
 * two: parse, shift the millisecond value, then format. Calendar-based helpers work in the
 * device's default time zone. These include the day-difference check that isToday, isYesterday and
 * isTomorrow build on, and the minute rounding. Each method builds its own SimpleDateFormat or
 * Calendar, so no formatter instance is shared between calls or threads.
 */
package com.fensarel.nwapp_hd.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = "DateUtils";

    /**
     * Patterns for SimpleDateFormat. Non-ASCII characters in them are not pattern letters, so they
     * are emitted and matched as literal text.
     */
    public static final String FORMAT_D = "dd";
    public static final String FORMAT_H = "HH";
    public static final String FORMAT_M_ = "mm";
    public static final String FORMAT_D_ZH = "dd日";
    public static final String FORMAT_DH_ZH = "dd日HH时";
    public static final String FORMAT_DHM_ZH = "dd日HH时mm分";
    public static final String FORMAT_H_ZH = "HH时";
    public static final String FORMAT_HM_ZH = "HH时mm分";
    public static final String FORMAT_M_ZH = "mm分";
    public static final String FORMAT_MD_1 = "MM月dd日";
    public static final String FORMAT_MD_2 = "MM/dd";
    public static final String FORMAT_H_M = "HH:mm";

    public static final String FORMAT_MD = "MM-dd";
    public static final String FORMAT_MDH_ZH = "MM月dd日HH时";
    public static final String FORMAT_MDHM = "MM-dd HH:mm";
    public static final String FORMAT_MDHM_ZH1 = "MM月dd日 HH:mm";
    public static final String FORMAT_MDHM_ZH = "MM月dd日HH时mm分";
    public static final String FORMAT_MDHd = "MM/dd HH点";

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMD_Z = "yyyy年MM月dd日";
    public static final String FORMAT_YMD_HM_ZH = "yyyy年MM月dd日 HH时mm分";
    public static final String FORMAT_YMD_H_ZH = "yyyy年MM月dd日 HH时";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMDHM_ZH = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDHMS1 = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_YMDHMS_1 = "yyyyMMddHHmmss";
    public static final String FORMAT_YMDHMS_2 = "yyyyMMddHHmm";
    public static final String FORMAT_YMDH_ZH = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDH = "yyyy-MM-dd HH";
    public static final String FORMAT_YMDHMS_3 = "yyyyMMddHH";

    /**
     * The product is computed as int up to 86400 and then multiplied by the long 1000L, so no int
     * overflow occurs.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    // Offset of Beijing time (UTC+8)
    public static final long EIGHT_HOUR_MILLIS = 8 * 60 * 60 * 1000L;

    /**
     * Uses the default-locale SimpleDateFormat constructor, so parsing follows the device's
     * default zone. On a ParseException it prints the trace and returns null instead of throwing.
     */
    public static Date parseDate(String dateStr, String formatStr) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A failed parse returns 0, which is the same value as the epoch instant. Callers cannot tell
     * a bad string from a real epoch time.
     */
    public static long parseLongDate(String dateStr, String formatStr) {
        Date date = parseDate(dateStr, formatStr);
        if (date != null)
            return date.getTime();
        return 0;
    }

    public static String format(Date date, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        return sdf.format(date);
    }

    public static String format(long milliseconds, String formatStr) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatStr, Locale.getDefault());
        return sdf1.format(new Date(milliseconds));
    }

    /**
     * The int minute is multiplied by a long constant, so the product is computed in long and does
     * not overflow. For example, 90 minutes adds 5400000 ms.
     */
    public static String addMinuteFormat(long timeMillis, int minute, String formatStr) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatStr, Locale.getDefault());
        long timeMillisAdd = timeMillis + minute * ONE_MINUTE;
        return sdf1.format(new Date(timeMillisAdd));
    }

    public static String addHoursFormat(long timeMillis, int hours, String formatStr) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatStr, Locale.getDefault());
        long timeMillisAdd = timeMillis + hours * ONE_HOUR_MILLIS;
        return sdf1.format(new Date(timeMillisAdd));
    }

    public static String addDaysFormat(long timeMillis, int days, String formatStr) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatStr, Locale.getDefault());
        // Adds fixed 24-hour blocks rather than calendar days. Across a daylight-saving change the
        // wall-clock hour can shift. For example, 3 days adds 259200000 ms.
        long timeMillisAdd = timeMillis + days * ONE_DAY_MILLIS;
        return sdf1.format(new Date(timeMillisAdd));
    }

    /**
     * An unparsable dateStr becomes 0 through parseLongDate, so the result is the epoch instant
     * formatted in destFormat rather than an error.
     */
    public static String reformat(String dateStr, String srcFormat, String destFormat) {
        return format(parseLongDate(dateStr, srcFormat), destFormat);
    }

    /**
     * Shifts the parsed instant by whole hours before formatting. Negative hours move it earlier.
     */
    public static String reformat(String dateStr, String srcFormat, String destFormat, int hours) {
        return format(parseLongDate(dateStr, srcFormat) + hours * ONE_HOUR_MILLIS, destFormat);
    }

    public static String formatNow(String formatStr) {
        long nowMillis = System.currentTimeMillis();
        return format(nowMillis, formatStr);
    }

    /**
     * Treats the parsed value as UTC and adds eight hours. The string itself is parsed in the
     * device's zone, so the shift applies to wall-clock time, not to zone rules.
     */
    public static long utcToBjTime(String dateTimeUtc, String formatStr) {
        long timeUtc = parseLongDate(dateTimeUtc, formatStr);
        long timeBj = utcToBj(timeUtc);
        return timeBj;
    }

    /**
     * The same pattern is used for parsing and output. With FORMAT_H_M, "00:30" parses, gains
     * eight hours and prints "08:30".
     */
    public static String utcToBj(String dateTimeUtc, String formatStr) {
        long timeUtc = parseLongDate(dateTimeUtc, formatStr);
        long timeBj = utcToBj(timeUtc);
        return format(timeBj, formatStr);
    }

    public static String utcToBj(String dateTimeUtc, String srcFormat, String destFormat) {
        long timeUtc = parseLongDate(dateTimeUtc, srcFormat);
        long timeBj = utcToBj(timeUtc);
        return format(timeBj, destFormat);
    }

    /**
     * Converts the Dates to milliseconds and delegates, so the Calendar truncation below applies
     * to both.
     */
    public static int calcDaysInterval(Date dateBegin, Date dateEnd) {
        return calcDaysInterval(dateBegin.getTime(), dateEnd.getTime());
    }

    // Number of calendar days from begin to end, both truncated to midnight
    public static int calcDaysInterval(long timeMillsBegin, long timeMillsEnd) {
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTimeInMillis(timeMillsBegin);
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.MILLISECOND, 0);

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(timeMillsEnd);
        calEnd.set(Calendar.HOUR_OF_DAY, 0);
        calEnd.set(Calendar.MINUTE, 0);
        calEnd.set(Calendar.SECOND, 0);
        calEnd.set(Calendar.MILLISECOND, 0);
        // Both ends sit at local midnight, so the difference is a whole number of days apart from
        // any daylight-saving shift, which rounding absorbs. It is
        // positive when end is later. For example, 23:59 on one day to 00:01 on the next gives 1.
        int days = (int) Math.round((double) (calEnd.getTimeInMillis() - calBegin.getTimeInMillis()) / ONE_DAY_MILLIS);
        // Every call writes a debug log line, including the calls made from isToday, isYesterday
        // and isTomorrow.
        Log.d(TAG, "calcDaysInterval: " + days);
        return days;
    }

    /**
     * Plain millisecond subtraction of the eight-hour offset; it is the inverse of utcToBj(long).
     */
    public static long bjToUtc(long timeBj) {
        return timeBj - EIGHT_HOUR_MILLIS;
    }

    public static Date bjToUtc(Date dateBj) {
        return new Date(bjToUtc(dateBj.getTime()));
    }

    public static long utcToBj(long timeUtc) {
        return timeUtc + EIGHT_HOUR_MILLIS;
    }

    /**
     * Maps the Calendar DAY_OF_WEEK of the instant, in the default zone, to a short weekday label.
     * The empty initial value is returned if no case matches.
     */
    public static String getDayOfWeek(long time) {
        String dayOfWeek = "";
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayOfWeek = "周一";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "周四";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "周六";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "周三";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "周二";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "周五";
                break;
            case Calendar.SUNDAY:
                dayOfWeek = "周日";
                break;
            default:
                break;
        }
        return dayOfWeek;
    }

    public static boolean isToday(Date date) {
        // The interval runs from the given time to now, so 0 means the same local calendar day
        // regardless of the hour.
        long barelyDays = calcDaysInterval(date.getTime(), System.currentTimeMillis());
        if (barelyDays == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToday(long time) {
        long barelyDays = calcDaysInterval(time, System.currentTimeMillis());
        if (barelyDays == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isYesterday(Date date) {
        // The result is 1 when now falls on the calendar day after the given time, meaning the
        // time lies in the previous day.
        long barelyDays = calcDaysInterval(date.getTime(), System.currentTimeMillis());
        if (barelyDays == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isYesterday(long time) {
        long barelyDays = calcDaysInterval(time, System.currentTimeMillis());
        if (barelyDays == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTomorrow(Date date) {
        // A result of -1 means the given time is one calendar day after now.
        long barelyDays = calcDaysInterval(date.getTime(), System.currentTimeMillis());
        if (barelyDays == -1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTomorrow(long time) {
        long barelyDays = calcDaysInterval(time, System.currentTimeMillis());
        if (barelyDays == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Floors the minute to a multiple of 5 but leaves seconds and milliseconds untouched. For
     * example, 10:37:42 becomes 10:35:42.
     */
    public static long getTimeRound5Min(long time) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        int minute = calendar.get(Calendar.MINUTE);
        minute -= (minute % 5);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    // Rounds down to the 10-minute mark; in the first five minutes of a slot, steps back one more slot
    public static long getTimeRound10MinNew(long time) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        int minute = calendar.get(Calendar.MINUTE);
        int mod = minute % 10;
        if (mod < 5) {
            minute -= mod;
            calendar.set(Calendar.MINUTE, minute);
            return calendar.getTimeInMillis() - 10 * ONE_MINUTE;
        } else {
            minute -= mod;
            calendar.set(Calendar.MINUTE, minute);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Adds exact multiples of 24 hours in long arithmetic. Unlike calcDaysInterval, it does not
     * follow calendar-day boundaries.
     */
    public static long addDays(long timeMillis, int days) {
        return timeMillis + days * ONE_DAY_MILLIS;
    }

    public static Date addDays(Date date, int days) {
        return new Date(addDays(date.getTime(), days));
    }

    public static Date addHours(Date date, int hours) {
        return new Date(addHours(date.getTime(), hours));
    }

    /**
     * The int hours is promoted to long through ONE_HOUR_MILLIS, so large counts do not overflow
     * int.
     */
    public static long addHours(long timeMillis, int hours) {
        return timeMillis + hours * ONE_HOUR_MILLIS;
    }

    /**
     * For example, 15 minutes adds 900000 ms. Negative values move the time earlier.
     */
    public static long addMinute(long timeMillis, int minutes) {
        return timeMillis + minutes * ONE_MINUTE;
    }
}
