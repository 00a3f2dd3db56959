/*
 * Static helpers for date strings and millisecond timestamps. They supply SimpleDateFormat
 * patterns, parse and format calls, day-difference checks against the current clock, a flat
 * eight-hour shift between UTC and Beijing time, and day-fraction values for sunrise, sunset and
 * now. Parsing goes from parseDate to parseLongDate, which turns a failed parse into 0; the
 * conversion and reformat methods build on that result and then format it. isToday, isYesterday,
 * isTomorrow and isDayAfterTomorrow all go through calcDaysInterval, which works in the device's
 * default time zone. No state is kept, and each call creates its own formatter or calendar.
 */
package com.fensarel.nwapp_hd.view.identified;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyDateUtil {
    public static final long ONE_MINUTE = 60 * 1000L;
    //毫秒数
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    //毫秒数
    public static final long EIGHT_HOUR_MILLIS = 8 * ONE_HOUR_MILLIS;
    /**
     * Fixed 86,400,000 ms; addDays adds exact multiples of it rather than calendar days.
     */
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;

    //默认的时间展示格式
    public static final String FORMAT_MD_ZH = "MM月dd日";
    public static final String FORMAT_DH_ZH = "dd日HH时";
    public static final String FORMAT_MDHM = "MM-dd HH:mm";
    public static final String FORMAT_MDHM_EN = "MM/dd HH:mm";
    public static final String FORMAT_MDH_ZH = "MM月dd日HH时";
    public static final String FORMAT_YMD_EN = "yyyy/MM/dd";

    /**
     * Two-digit year, month and day only; there is no hour field.
     */
    public static final String FORMAT_YYMDH = "yyMMdd";

    public static final String FORMAT_YMDH_ZH = "yyyy年MM月dd日HH时";

    public static final String FORMAT_YMDH_ = "yyyyMMddHH";

    //    2016/07/18 08
    public static final String FORMAT_YMDH_EN = "yyyy/MM/dd HH";

    public static final String FORMAT_YMDHM_EN = "yyyy/MM/dd HH:mm";

    public static final String FORMAT_YMD_ZH = "yyyy年MM月dd日";

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMD_ = "yyyyMMdd";

    public static final String FORMAT_YMDH = "yyyy-MM-dd HH";

    //    2016-07-18 08:00
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    //    2016-07-18 08:00:00
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Fourteen digits with no separators, down to seconds.
     */
    public static final String FORMAT_YMDHMS_EN = "yyyyMMddHHmmss";

    /**
     * Uses the default locale; on a ParseException the stack trace is printed and null returned,
     * so callers must check the result.
     */
    public static Date parseDate(String dateStr, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A failed parse maps to 0, which cannot be told apart from a real epoch-zero time.
     */
    public static long parseLongDate(String dateStr, String format) {
        Date date = parseDate(dateStr, format);
        if (date != null) {
            return date.getTime();
        } else {
            return 0;
        }
    }

    public static String format(Date time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(time);
    }

    /**
     * If dateStr does not match formatSrc, the output is time 0 formatted with format2, not an
     * empty string.
     */
    public static String reformat(String dateStr, String formatSrc, String format2) {
        return format(parseLongDate(dateStr, formatSrc), format2);
    }

    public static String format(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static String formatNow(String format) {
        return format(System.currentTimeMillis(), format);
    }

    /**
     * Parses in the device's time zone, then adds a flat eight hours; a failed parse gives 0 + 8 h
     * = 28,800,000.
     */
    public static long utcToBjTime(String dateStr, String format) {
        return utcToBj(parseLongDate(dateStr, format));
    }

    /**
     * Reads and writes with the same pattern, so the string comes back shifted by eight hours,
     * e.g. 08:00 becomes 16:00.
     */
    public static String utcToBj(String dateStr, String format) {
        return format(utcToBjTime(dateStr, format), format);
    }

    //时间转为北京时间
    public static String utcToBj(String dateStr, String format, String output) {
        return format(utcToBjTime(dateStr, format), output);
    }

    public static int calcDaysInterval(Date start, Date end) {
        return calcDaysInterval(start.getTime(), end.getTime());
    }

    /**
     * Truncates both instants to local midnight, divides by 24 h and rounds, so it counts
     * calendar-day boundaries rather than elapsed time: 23:30 one day to 00:10 the next gives 1.
     * Rounding absorbs 23- or 25-hour days around a daylight-saving switch. The result is positive
     * when end is later and negative when it is earlier.
     */
    public static int calcDaysInterval(long start, long end) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(start);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        long diff = Math.round((double) (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / ONE_DAY_MILLIS);
        return (int) diff;
    }

    /**
     * Weekday of the given time in the default time zone, as a short Chinese name.
     */
    public static String getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
            case Calendar.SUNDAY:
                return "周日";
            default:
                return "";
        }
    }

    public static boolean isToday(Date time) {
        return isToday(time.getTime());
    }

    public static boolean isToday(long time) {
        // time is passed as start and now as end, so 0 means the same local calendar day.
        int day = calcDaysInterval(time, System.currentTimeMillis());
        return day == 0;
    }

    public static boolean isYesterday(Date time) {
        return isYesterday(time.getTime());
    }

    public static boolean isYesterday(long time) {
        int day = calcDaysInterval(time, System.currentTimeMillis());
        // 1 means now is one calendar day after time, i.e. time fell on the previous day.
        return day == 1;
    }

    public static boolean isTomorrow(Date time) {
        return isTomorrow(time.getTime());
    }

    public static boolean isTomorrow(long time) {
        int day = calcDaysInterval(time, System.currentTimeMillis());
        // -1 means time falls on the calendar day after today.
        return day == -1;
    }

    /**
     * Floors the minute to a multiple of five and leaves seconds and milliseconds untouched:
     * 10:37:42 becomes 10:35:42.
     */
    public static long getTimeRound5Min(long time) {
        Calendar date = Calendar.getInstance(Locale.getDefault());
        date.setTimeInMillis(time);
        int min = date.get(Calendar.MINUTE) / 5 * 5;
        date.set(Calendar.MINUTE, min);
        return date.getTimeInMillis();
    }

    public static boolean isDayAfterTomorrow(long time) {
        int day = calcDaysInterval(time, System.currentTimeMillis());
        // -2 means time falls two calendar days after today.
        return day == -2;
    }

    //日出日落计算,begin需为0时，end需为23时
    public static List<Float> calculateSun(String totalBeginTime, String totalEndTime) throws ParseException {
        // Both arguments must be "HH:mm", or parsing throws ParseException. Each is placed on
        // today's date and turned into a fraction of the span from 00:00 to 23:59 (1439 minutes).
        // The list holds sunrise, sunset and now, in that order. Example: "06:00" gives 360/1439 =
        // 0.2502.
        List<Float> percent = new ArrayList<>();

        Date date = new Date();
        // This formatter and sdf below both use the default time zone, so today's date string and
        // the parsed times line up.
        String data = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String begin = data + " 00:00";
        String beginTime = data + " " + totalBeginTime;
        String endTime = data + " " + totalEndTime;
        String end = data + " 23:59";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date beginDate = sdf.parse(begin);
        Date beginTimeDate = sdf.parse(beginTime);
        Date endTimeDate = sdf.parse(endTime);
        Date endDate = sdf.parse(end);

        Float riseProgress = calculateSunRise(beginDate, endDate, beginTimeDate);
        Float setProgress = calculateSunRise(beginDate, endDate, endTimeDate);
        // now keeps its seconds, so during the last minute of the day the fraction is slightly
        // above 1.
        Float nowProgress = calculateSunRise(beginDate, endDate, date);
        percent.add(riseProgress);
        percent.add(setProgress);
        percent.add(nowProgress);
        return percent;
    }

    //计算给定时间所占的24小时比例
    public static Float calculateSunRise(Date beginDate, Date endDate, Date date) throws ParseException {
        // diff must be non-zero or divide throws ArithmeticException; the quotient keeps four
        // decimals, rounded half-up.
        BigDecimal diff = new BigDecimal(endDate.getTime() - beginDate.getTime());
        BigDecimal curDif = new BigDecimal(date.getTime() - beginDate.getTime());

        return curDif.divide(diff, 4, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Flat eight-hour shift, independent of the device time zone; utcToBj(long) below is its
     * inverse.
     */
    public static long bjToUtc(long bjTime) {
        return bjTime - EIGHT_HOUR_MILLIS;
    }

    public static long utcToBj(long utcTime) {
        return utcTime + EIGHT_HOUR_MILLIS;
    }

    /**
     * days is widened to long before the multiply, so large counts do not overflow int.
     */
    public static long addDays(long time, int days) {
        return time + days * ONE_DAY_MILLIS;
    }

    public static long addHours(long time, int hours) {
        return time + hours * ONE_HOUR_MILLIS;
    }

}
