/*
 * Converts between dates, millisecond timestamps and display strings in several fixed patterns.
 * formatDynamicDate picks a relative-time phrase from string resources by the distance from the
 * current time. Each call builds its own SimpleDateFormat with the default locale and time zone,
 * except getDate, which uses the Chinese locale.
 */
package com.cydenex.jichongchong.tools;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.cydenex.jichongchong.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具类
 *
 */
public class DateUtils {

	public static String getFormatDateStr(Date date, String strFormat) {
		// A null or empty pattern falls back to yyyy-MM-dd, and the one-argument overload relies
		// on this by passing null.
		if (strFormat == null || strFormat.isEmpty())
			strFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(date);
	}

	public static String getFormatDateStr(Date date) {
		return getFormatDateStr(date, null);
	}

    /**
     * 转为字符串
     *
     * @param value
     * @return
     */
    public static String format(Date value) {
        // A null date gives an empty string rather than an exception; formatDate does the same.
        String string = "";
        if (value != null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            string = dateFormatter.format(value);
        }
        return string;
    }

    /**
     * 转为字符串
     *
     * @param time
     */
    public static String getDateTime(Long time) {
        // The Long is unboxed for new Date, so a null time throws NullPointerException;
        // getDateTime1 and getDateTime2 behave the same way.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * 转为字符串
     *
     * @param time
     */
    public static String getDateTime1(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * 转为字符串
     *
     * @param time
     */
    public static String getDateTime2(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * 转为字符串，不带时间
     *
     * @param value
     * @return
     */
    public static String formatDate(Date value) {
        String string = "";
        if (value != null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd");
            string = dateFormatter.format(value);
        }
        return string;
    }

    /**
     * 根据与当前时间的间隔格式化显示时间
     *
     * @param context
     * @param timestamp   指定时间的时间戳，以毫秒数为单位
     * @return
     */
    public static String formatDynamicDate(
            Context context, long timestamp) {

        // All values are in milliseconds: DAY is 86,400,000 and 7 * DAY is 604,800,000, both
        // within int range.
        final int MINUTE = 60 * 1000;
        final int HOUR = 60 * MINUTE;
        final int DAY = 24 * HOUR;

        // then holds the target time as local fields, and the one- and two-day formats take their
        // hour and minute from it.
        Time then = new Time();
        then.set(timestamp);
        String pattern = null;

        long curTimestamp = System.currentTimeMillis();

        long interval = curTimestamp - timestamp;
        // Taking the absolute value makes a future timestamp format the same as a past one at the
        // same distance.
        interval = Math.abs(interval);

        // The checks run from the largest interval down and the first match wins: 7 days or more
        // shows month, day and time, and 3 to 7 days shows a fixed string with no arguments.
        if (interval >= 7 * DAY) {
            pattern = getDate(timestamp);
        } else if (interval >= 3 * DAY) {
            pattern = context.getResources().getString(
                    R.string.time_fmt_4days);
        } else if (interval >= 2 * DAY) {
            String format = context.getResources()
                    .getString(R.string.time_fmt_2days);
            pattern = String.format(format, then.hour, then.minute);
        } else if (interval >= DAY) {
            String format = context.getResources()
                    .getString(R.string.time_fmt_1days);
            pattern = String.format(format, then.hour, then.minute);
        } else if (interval >= HOUR) {
            // Whole hours, truncated, so 90 minutes gives 1.
            int hours = (int) (interval / HOUR);
            String format = context.getResources()
                    .getString(R.string.time_fmt_hour);
            pattern = String.format(format, hours);
        } else if (interval >= (HOUR / 2)) {
            pattern = context.getResources().getString(
                    R.string.time_fmt_hour_half);
        } else if (interval >= MINUTE) {
            // Whole minutes, truncated, so 150 seconds gives 2.
            int minutes = (int) (interval / MINUTE);
            String format = context.getResources().getString(
                    R.string.time_fmt_minute);
            pattern = String.format(format, minutes);
        } else {
            pattern = context.getResources().getString(R.string.time_fmt_now);
        }
        return pattern;
    }

    /**
     * 获取时间
     *
     * @param time
     * @return
     */
    static public String getDate(long time) {
        SimpleDateFormat localDateFmt = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(time);
        String localTime = localDateFmt.format(date);
        return localTime;
    }


    public static Date getStringToDateTime(String dateStr) {
        Date date = null;
        // Empty or null input returns the current time, while text that does not parse as
        // yyyy-MM-dd logs the error and returns null.
        if (TextUtils.isEmpty(dateStr)) {
            date = new Date(System.currentTimeMillis());
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
        }
        return date;
    }
}
