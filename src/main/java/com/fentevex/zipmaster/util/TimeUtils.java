/*
 * Formats and parses times for display, mostly with the date pattern in the time_date string
 * resource. The formatDateToStr methods turn epoch milliseconds or a Date into text, getTime
 * parses such text back or formats now or a given instant, and the two timeCompare methods give a
 * localized relative age such as minutes, days or years ago. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;

import com.fentevex.zipmaster.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {

    }

    /**
     * 格式化日期为主字符串
     */
    public final String formatDateToStr(long milliseconds, String pattern) {
        // Goes through Calendar to get a Date for the instant, then reuses the Date overload.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return formatDateToStr(c.getTime(), pattern);
    }

    /**
     * 格式化日期为字符串
     */
    public final String formatDateToStr(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Parses text in the time_date pattern to epoch milliseconds; on a ParseException it prints
     * the trace and returns 0, so 0 also means the text could not be read.
     */
    public final long getTime(Context context, String time) {
        long millis = 0;
        try {
            Date date = new SimpleDateFormat(context.getString(R.string.time_date)).parse(time);
            millis = Objects.requireNonNull(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public final String getTime(Context context) {
        Date date = new Date();//获取当前的日期
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_date));//指定格式
        return dateFormat.format(date);//格式化输出
    }


    public final String getTime(Context context, long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_date));//指定格式
        // DateFormat.format(Object) takes the long boxed as a Number and reads it as epoch
        // milliseconds.
        return dateFormat.format(time);//格式化输出
    }

    public final String timeCompare(final Context context, final long createTime) {
        // Age in whole seconds from createTime in milliseconds; each unit below comes from it on
        // its own, and the first non-zero one from years down wins, e.g. 100 days gives year 0 and
        // month 3, so the result is 3 plus the month suffix.
        long time = System.currentTimeMillis() / 1000 - createTime / 1000;
        long minutes = time / 60;
        long hours = time / 60 / 60;
        long day = time / 60 / 60 / 24;
        long week = day / 7;
        long month = day / 30;
        long year = day / 365;
        if (year > 0) {
            return year + context.getString(R.string.time_year_1);
        } else if (month > 0) {
            return month + context.getString(R.string.time_month_1);
        } else if (week > 0) {
            return week + context.getString(R.string.time_week_1);
        } else if (day > 0) {
            return day + context.getString(R.string.time_day_1);
        } else if (hours > 0) {
            return hours + context.getString(R.string.time_hours_1);
        } else if (minutes > 0) {
            return minutes + context.getString(R.string.time_minute);
        }
        // Reached under a minute, and also when createTime lies in the future, since every unit is
        // then negative.
        return context.getString(R.string.time_just);
    }

    public final String timeCompare(Context context, String time) {
        String result = "";
        DateFormat format = new SimpleDateFormat(context.getString(R.string.time_date));
        try {
            // Now is formatted and parsed back through the same pattern, so both times are cut to
            // its precision before the difference is taken.
            Date date = format.parse(getTime(context));
            Date timeDate = format.parse(time);
            //获取时间差
            assert date != null;
            long diff = date.getTime() - Objects.requireNonNull(timeDate).getTime();
            //定义相差时长
            long day = diff / (24 * 60 * 60 * 1000);
            long years = day / 365;
            long months = day / 30;
            long weeks = day / 7;
            // Hour and minute are remainders, hour after whole days and minute after whole days
            // and hours.
            long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
            if (years != 0) {
                result = context.getString(R.string.time_year);
                result = String.format(result, years + "");
                return result;
            } else if (months != 0) {
                result = context.getString(R.string.time_month);
                result = String.format(result, months + "");
                return result;
            } else if (weeks != 0) {
                result = context.getString(R.string.time_week);
                result = String.format(result, weeks + "");
                return result;
            } else {
                // Under a week the parts join, e.g. 2 days 3 hours 20 minutes gives the day, hour
                // and minute texts in a row, but exactly one day is replaced by the yesterday
                // text.
                if (day != 0)
                    result += day + context.getString(R.string.time_day);
                if (hour != 0)
                    result += hour + context.getString(R.string.time_hours);
                if (day == 1) {
                    result = context.getString(R.string.time_yesterday);
                    return result;
                }
                // Under a minute of remainder adds nothing; with no day or hour part either, it
                // counts as "just now".
                if (minute < 1) {
                    if (result.isEmpty())
                        result = context.getString(R.string.time_just);
                    return result;
                }

                result += minute + context.getString(R.string.time_minute);
                return result;
            }
        } catch (Exception ignored) {

        }
        // Reached only when something inside the try threw, such as a time that does not parse,
        // giving an empty string.
        return result;

    }
}
