/*
 * Turns an integer weather code into either an icon resource ID or a Chinese description for
 * display. The icon lookup has two entry points: one takes a ready day/night flag, and the other
 * takes a timestamp, derives the flag from the hour through isDay, then delegates to the first.
 * Text and icons come from separate switches over the same codes, so a new code must be added to
 * both to get both an icon and a label. No state is kept between calls.
 */
package com.fensarel.nwapp_hd.util;

import com.fensarel.nwapp_hd.R;

import java.util.Calendar;
import java.util.Date;

public class WeatherUtils {

    /**
     * Only codes 0, 1, 3 and 13 have separate night images (wpn_), which are chosen when isDay is
     * false; every other code returns the same image by day and by night. The negative codes -1
     * and -2 give the sunrise and sunset images, which cvtWeatherCode2Text has no text for.
     * Unlisted codes, such as 33 to 52, get wp_na, so the result is always a resource and never 0.
     */
    public static int cvtWeatherCode2Icon(int weatherCode, boolean isDay){
        int ret;
        switch (weatherCode){
            case -1://日出
                ret = R.mipmap.sunrise;
                break;
            case -2://日落
                ret = R.mipmap.sunset;
                break;
            case 0://晴
                if(isDay ){
                    ret = R.mipmap.wp_m00;
                }else{
                    ret = R.mipmap.wpn_m00;
                }
                break;
            case 1://多云
                if(isDay ){
                    ret = R.mipmap.wp_m01;
                }else{
                    ret = R.mipmap.wpn_m01;
                }
                break;
            case 2://阴
                ret = R.mipmap.wp_m02;
                break;
            case 3://阵雨
                if(isDay ){
                    ret = R.mipmap.wp_m03;
                }else{
                    ret = R.mipmap.wpn_m03;
                }
                break;
            case 4://雷阵雨
                ret = R.mipmap.wp_m04;
                break;
            case 5://雷阵雨伴有冰雹
                ret = R.mipmap.wp_m05;
                break;
            case 6://雨夹雪
                ret = R.mipmap.wp_m06;
                break;
            case 7://小雨
                ret = R.mipmap.wp_m07;
                break;
            case 8: //中雨
                ret = R.mipmap.wp_m08;
                break;
            case 9: //大雨
                ret = R.mipmap.wp_m09;
                break;
            case 10: //暴雨
                ret = R.mipmap.wp_m10;
                break;
            case 11: //大暴雨
                ret = R.mipmap.wp_m11;
                break;
            case 12: //特大暴雨
                ret = R.mipmap.wp_m12;
                break;
            case 13: //阵雪
                if(isDay ){
                    ret = R.mipmap.wp_m13;
                }else{
                    ret = R.mipmap.wpn_m13;
                }
                break;
            case 14: //小雪
                ret = R.mipmap.wp_m14;
                break;
            case 15: //中雪
                ret = R.mipmap.wp_m15;
                break;
            case 16: //大雪
                ret = R.mipmap.wp_m16;
                break;
            case 17: //暴雪
                ret = R.mipmap.wp_m17;
                break;
            case 18: //雾
                ret = R.mipmap.wp_m18;
                break;
            case 19: //冻雨
                ret = R.mipmap.wp_m19;
                break;
            case 20: //沙尘暴
                ret = R.mipmap.wp_m20;
                break;
            // Range codes 21 to 28 have no images of their own and reuse the image of the heavier
            // end. For example, 21 (小雨-中雨) gives wp_m08, the same as code 8, and 26 (小雪-中雪) gives
            // wp_m15, the same as code 15.
            case 21: //小雨-中雨
                ret = R.mipmap.wp_m08;
                break;
            case 22: //中雨-大雨
                ret = R.mipmap.wp_m09;
                break;
            case 23: //大雨-暴雨
                ret = R.mipmap.wp_m10;
                break;
            case 24: //暴雨-大暴雨
                ret = R.mipmap.wp_m11;
                break;
            case 25: //大暴雨-特大暴雨
                ret = R.mipmap.wp_m12;
                break;
            case 26: //小雪-中雪
                ret = R.mipmap.wp_m15;
                break;
            case 27: //中雪-大雪
                ret = R.mipmap.wp_m16;
                break;
            case 28: //大雪-暴雪
                ret = R.mipmap.wp_m17;
                break;
            // Codes 29 to 32 and 53 have their own wp_ images with matching numbers, unlike the
            // range codes above.
            case 29: //浮尘
                ret = R.mipmap.wp_m29;
                break;
            case 30: //扬沙
                ret = R.mipmap.wp_m30;
                break;
            case 31: //强沙尘暴
                ret = R.mipmap.wp_m31;
                break;
            case 32: //轻雾
                ret = R.mipmap.wp_m32;
                break;
            case 53: //霾
                ret = R.mipmap.wp_m53;
                break;
            default: //不可用
                ret = R.mipmap.wp_na;
                break;
        }
        return ret;
    }

    /**
     * Returns the Chinese label for a weather code. Range codes 21 to 28 keep both ends in the
     * text, e.g. 23 gives "大雨-暴雨", even though their icon shows only the heavier end.
     */
    public static String cvtWeatherCode2Text(int weatherCode){
        String ret;
        switch (weatherCode){
            case 0://晴
                ret = "晴";
                break;
            case 1://多云
                ret = "多云";
                break;
            case 2://阴
                ret = "阴";
                break;
            case 3://阵雨
                ret = "阵雨";
                break;
            case 4://雷阵雨
                ret = "雷阵雨";
                break;
            case 5://雷阵雨伴有冰雹
                ret = "雷阵雨伴有冰雹";
                break;
            case 6://雨夹雪
                ret = "雨夹雪";
                break;
            case 7://小雨
                ret = "小雨";
                break;
            case 8: //中雨
                ret = "中雨";
                break;
            case 9: //大雨
                ret = "大雨";
                break;
            case 10: //暴雨
                ret = "暴雨";
                break;
            case 11: //大暴雨
                ret = "大暴雨";
                break;
            case 12: //特大暴雨
                ret = "特大暴雨";
                break;
            case 13: //阵雪
                ret = "阵雪";
                break;
            case 14: //小雪
                ret = "小雪";
                break;
            case 15: //中雪
                ret = "中雪";
                break;
            case 16: //大雪
                ret = "大雪";
                break;
            case 17: //暴雪
                ret = "暴雪";
                break;
            case 18: //雾
                ret = "雾";
                break;
            case 19: //冻雨
                ret = "冻雨";
                break;
            case 20: //沙尘暴
                ret = "沙尘暴";
                break;
            case 21: //小雨-中雨
                ret = "小雨-中雨";
                break;
            case 22: //中雨-大雨
                ret = "中雨-大雨";
                break;
            case 23: //大雨-暴雨
                ret = "大雨-暴雨";
                break;
            case 24: //暴雨-大暴雨
                ret = "暴雨-大暴雨";
                break;
            case 25: //大暴雨-特大暴雨
                ret = "大暴雨-特大暴雨";
                break;
            case 26: //小雪-中雪
                ret = "小雪-中雪";
                break;
            case 27: //中雪-大雪
                ret = "中雪-大雪";
                break;
            case 28: //大雪-暴雪
                ret = "大雪-暴雪";
                break;
            case 29: //浮尘
                ret = "浮尘";
                break;
            case 30: //扬沙
                ret = "扬沙";
                break;
            case 31: //强沙尘暴
                ret = "强沙尘暴";
                break;
            case 32: //轻雾
                ret = "轻雾";
                break;
            case 53: //霾
                ret = "霾";
                break;
            // Unknown codes, including -1 and -2, which do have icons, return an empty string
            // rather than null. Callers can join the result without a null check but must test
            // isEmpty to detect a missing label.
            default: //不可用
                ret = "";
                break;
        }
        return ret;
    }

    /**
     * dateTime is in milliseconds since the epoch, as java.util.Date takes it. For example, a
     * timestamp at 23:10 local time gives night and, for code 0, the icon wpn_m00.
     */
    public static int cvtWeatherCode2Icon(int weatherCode, long dateTime){
        return cvtWeatherCode2Icon(weatherCode, isDay(dateTime));
    }

    /**
     * Daytime is judged from the hour alone, in the default time zone and locale that
     * Calendar.getInstance() uses. A new Calendar is built on each call, so no Calendar is shared
     * between calls or threads.
     */
    private static boolean isDay(long dateTime){
        final int DAY_START_HOUR = 6;
        final int DAY_END_HOUR = 21;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateTime));
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Both bounds are inclusive on the hour, so day runs from 06:00 to 21:59:59. For example,
        // 05:59 gives hour 5 and night, 21:45 gives hour 21 and day, and 22:00 gives hour 22 and
        // night.
        return (hour >= DAY_START_HOUR && hour <= DAY_END_HOUR);
    }
}
