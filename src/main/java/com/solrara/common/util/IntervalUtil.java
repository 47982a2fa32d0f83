/*
 * Converts "yyyy-MM-dd HH:mm:ss" timestamps, read in the device's default time zone, into Chinese
 * relative-time labels, epoch milliseconds, calendar-day gaps and orderings, and formats durations
 * as text. The string entry points parse and pass epoch milliseconds to getIntervalFromLong(long),
 * which measures the gap to the current clock and picks a label band. Unparseable text does not
 * throw: getInterval returns its input, getInterval1 returns 0, getIntervalFromLong(String) falls
 * back to epoch 0 and compareTwoDates returns 0.
 */
package com.solrara.common.util;

import com.solrara.lib.log.SolraraLogger;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IntervalUtil {

    // 转换时间付
    public static String getInterval(String createtime) {
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            // The ParsePosition form returns null instead of throwing on a mismatch; the
            // NullPointerException on the next line is caught, so the caller gets its own string
            // back. Text after a matching prefix is ignored.
            Date d1 = sd.parse(createtime, pos);
            long time = d1.getTime();
            createtime = getIntervalFromLong(time);
        } catch (Exception e) {
        }
        return createtime;
    }

    public static long getInterval1(String createtime) {
        long time = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date d1 = sd.parse(createtime, pos);
            time = d1.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Counts calendar days by moving both dates to local midnight before subtracting. For example,
     * 23:50 on one day to 00:10 the next gives 1, and an end before the start gives a negative
     * count.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar
                .getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    public static String getIntervalFromLong(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long t = 0;
        try {
            t = df.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getIntervalFromLong(t);
    }

    public static String getIntervalFromLong(long createtime) {

        long time = new java.util.Date().getTime();

        String interval = "";
        try {

            long time1 = time - createtime;
            // Under 300 seconds, including any time in the future (a negative gap), gives "刚刚".
            if (time1 / 1000 < 5 * 60) {
                interval = "刚刚";
            } else
                // 1小时=3600000毫秒
                if (time1 / (1000 * 60) < 60 && time1 / (1000 * 60) > 0) {

                    // Gaps reaching here are 5 to 59 minutes, so the minute remainder within the
                    // hour is the whole gap: 754,000 ms gives "12分钟前".
                    int m = (int) ((time1 % (60 * 60 * 1000)) / (60 * 1000));
                    interval = "" + m + "分钟前";
                } else
                    if (time1 / (60 * 60 * 1000) < 24
                            && time1 / (60 * 60 * 1000) >= 1) {
                        int h = (int) (time1 / (60 * 60 * 1000));
                        interval = "" + h + "小时前";
                    } else
                        if (time1 / (60 * 60 * 1000) >= 24
                                && time1 / (60 * 60 * 1000) < 48) {
                            interval = "1天前";
                        } else if (time1 / (60 * 60 * 1000) >= 48
                                && time1 / (60 * 60 * 1000) < 72) {
                            interval = "2天前";
                        } else if (time1 / (60 * 60 * 1000) >= 72
                                && time1 / (60 * 60 * 1000) < 96) {
                            interval = "3天前";
                        } else if (time1 / (60 * 60 * 1000) >= 96
                                && time1 / (60 * 60 * 1000) < 120) {
                            interval = "4天前";
                        } else if (time1 / (60 * 60 * 1000) >= 120
                                && time1 / (60 * 60 * 1000) < 144) {
                            interval = "5天前";
                        } else if (time1 / (60 * 60 * 1000) >= 144
                                && time1 / (60 * 60 * 1000) < 168) {
                            interval = "6天前";
                        } else if (time1 / (60 * 60 * 1000) >= 168
                                && time1 / (60 * 60 * 1000) < 49 * 24) {
                            // This band spans 168 to 1175 hours, which is days 7 to 48; the next
                            // band covers days 49 to 97.
                            interval = "1周前";
                        } else if (time1 / (60 * 60 * 1000) >= 49 * 24
                                && time1 / (60 * 60 * 1000) < 98 * 24) {
                            interval = "2周前";
                        } else if (time1 / (60 * 60 * 1000) >= 98 * 24
                                && time1 / (60 * 60 * 1000) < 2555 * 24) {
                            // From day 98 up to day 2554 only month and day are shown; older times
                            // also show the year.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "M月dd号");
                            interval = sdf.format(new Date(createtime));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy年M月dd号");
                            interval = sdf.format(new Date(createtime));
                        }
        } catch (Exception e) {
        }

        return interval;
    }

    /**
     * Formats a duration given in milliseconds: 45,000 gives "45秒", 150,000 gives "2分" and
     * 5,400,000 gives "1小时30分". Values from -999 to -1 give "0秒", and more negative ones fall to
     * the hour branch.
     */
    public static String getTotal(long time) {
        String title = "";
        if (time / 1000 < 60 && time / 1000 >= 0)// 大于0小于1分钟 ，显示秒
        {
            title = Long.toString(time / 1000) + "秒";
        } else if (time / 1000 >= 60 && time / (60 * 60 * 1000) < 1)// 大于1分钟小于1小时，显示分
        {
            title = Long.toString(time / 1000 / 60) + "分";
        } else {// 大于1小时
            title = Long.toString(time / (60 * 60 * 1000)) + "小时"
                    + Long.toString(time % (60 * 60 * 1000) / 60 / 1000) + "分";
        }
        return title;
    }

    /**
     * Returns 1 when s1 is later, -1 when it is earlier, and 0 when the two are equal or when
     * either string fails to parse (the failure is logged).
     */
    public static int compareTwoDates(String s1, String s2) {
        int i = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date d1 = sd.parse(s1, pos);

            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos1 = new ParsePosition(0);
            Date d2 = sd1.parse(s2, pos1);

            if (d1.after(d2)) {
                i = 1;
            } else if (d1.before(d2)) {
                i = -1;
            }

        } catch (Exception e) {
            SolraraLogger.e("parse date error", e);
        }
        return i;
    }
}
