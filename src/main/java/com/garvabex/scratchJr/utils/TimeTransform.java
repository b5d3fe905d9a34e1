/*
 * Turns millisecond timestamps into short Chinese date and time labels, and answers day-based
 * questions about them: same date, today, or within the last week. The methods are static and
 * share no state. All of them work in the device's default time zone, so one timestamp can give
 * different labels or answers on devices set to different zones.
 */
package com.garvabex.scratchJr.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeTransform {
    /**
     * 获取星期几
     *
     * @param ltime 时间戳
     * @return 周*
     */
    public static String getWeekOfDate(long ltime) {
        Date date = new Date(ltime);
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array directly; a Wednesday gives 4 - 1 = 3, which is "周三".
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 获取**月**日
     *
     * @param ltime 时间戳
     * @return **月**日
     * @throws ParseException 非法时间
     */
    public static String getMonthDay(long ltime) throws ParseException {
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
        Date timeDate = form.parse(form.format(new Date(ltime)));
        Date now = form.parse(form.format(new Date()));
        long intervalMilli = now.getTime() - timeDate.getTime();
        String strDateTime = "";
        Formatter mFormatter = null;
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(ltime);
            // The pattern gives a zero-padded month and day, e.g. "03月05日". Splitting after 月
            // gives "03月" and "05日", and dropping one leading zero from each gives "3月5日".
            String sStatusDate = "%1$tm月%1$td日";
            // A new Formatter is made on each call, and the finally block closes it even if
            // formatting throws.
            mFormatter = new Formatter(Locale.CHINA);
            strDateTime = mFormatter.format(sStatusDate, mCalendar).toString();
            String sMonth = strDateTime.substring(0, strDateTime.indexOf("月") + 1);
            String sDay = strDateTime.substring(strDateTime.indexOf("月") + 1, strDateTime.length());
            if (sMonth.startsWith("0")) {
                sMonth = sMonth.substring(1, sMonth.length());
            }
            if (sDay.startsWith("0")) {
                sDay = sDay.substring(1, sDay.length());
            }
            strDateTime = sMonth + sDay;
        } finally {
            if (mFormatter != null) {
                mFormatter.close();
            }
        }
        return strDateTime;
    }

    /**
     * 获取**月**日 时:分
     */
    public static String getTime(long ltime) {
        // Gives the zero-padded month, day and 24-hour time, e.g. 14:07 on March 5 becomes "03-05
        // 14:07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM-dd HH:mm");
        String time = simpleDateFormat.format(ltime);
        return time;
    }

    /**
     * 获取**月**日
     */
    public static String getMonthDayForLock(long ltime) throws ParseException {
        String strDateTime = "";
        Formatter mFormatter = null;
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(ltime);
            String sStatusDate = "%1$tm月%1$td日";
            mFormatter = new Formatter(Locale.CHINA);
            // Builds the same label as getMonthDay, e.g. "12月1日" for December 1, but without first
            // parsing the date.
            strDateTime = mFormatter.format(sStatusDate, mCalendar).toString();
            String sMonth = strDateTime.substring(0, strDateTime.indexOf("月") + 1);
            String sDay = strDateTime.substring(strDateTime.indexOf("月") + 1, strDateTime.length());
            if (sMonth.startsWith("0")) {
                sMonth = sMonth.substring(1, sMonth.length());
            }
            if (sDay.startsWith("0")) {
                sDay = sDay.substring(1, sDay.length());
            }
            strDateTime = sMonth + sDay;
        } finally {
            if (mFormatter != null) {
                mFormatter.close();
            }
        }
        return strDateTime;
    }

    /**
     * 时间戳转时分
     */
    public static String getHourMinute(long ltime) {
        // Uses the 24-hour clock with zero padding, e.g. half past nine in the morning gives
        // "09:30".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(ltime);
        return time;
    }

    /**
     * 判断传入的时间是否是今天。传入的是毫秒
     */
    public static boolean isToday(long time) throws ParseException {
        // Both instants are reduced to a yyyy-MM-dd string in the default zone, so any two times
        // on the same local calendar date compare equal, whatever the time of day.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
        Date timeDate = form.parse(form.format(new Date(time)));
        Date now = form.parse(form.format(new Date()));
        String str2 = form.format(now);
        String str1 = form.format(timeDate);
        return str2.equals(str1);
    }

    /**
     * 判断是否是一周以内。传入的是毫秒
     */
    public static boolean isLatestWeek(long curTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The cutoff is now minus seven calendar days, so it moves with the current time. Any
        // timestamp after it counts as within the week, including future ones.
        cal.add(Calendar.DATE, -7);
        return cal.getTime().getTime() < curTime;
    }

    /**
     * 判断是否是同一天
     * @param firstDate 时间戳
     * @param secondDate 时间戳
     * @return true 同一天
     */
    public static boolean isSameDate(long firstDate, long secondDate) {
        final long millisPerDay = DateUtils.DAY_IN_MILLIS; // 24 * 60 * 60 * 1000
        // Adding the zone offset in force at each instant turns UTC millis into local wall-clock
        // millis, and dividing by a day's millis gives a local day number. In UTC+8, timestamps 0
        // and 57,600,000 share UTC day 0, but after the 28,800,000 ms offset they become days 0
        // and 1, so they are not the same date.
        long daysSinceEpoch1 = (firstDate + TimeZone.getDefault().getOffset(firstDate)) / millisPerDay;
        long daysSinceEpoch2 = (secondDate + TimeZone.getDefault().getOffset(secondDate)) / millisPerDay;

        if(daysSinceEpoch1 == daysSinceEpoch2) {
            return true;
        } else {
            return false;
        }
    }
}
