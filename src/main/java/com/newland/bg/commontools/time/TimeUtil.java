/*
 * Checks whether the current time falls on configured weekdays or hours. A static block sets the
 * JVM default time zone to GMT+8 when the class is first used, so later default-zone Calendar
 * reads in the process use that zone. The range overloads expand a begin/end pair into an array
 * and delegate to the array overloads.
 */
package com.newland.bg.commontools.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class TimeUtil {
    private static Logger logger = Logger.getLogger(TimeUtil.class);

    static {
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        TimeZone.setDefault(tz);
    }

    /**
     * 判断当前系统是否在配置的星期范围内
     */
    public static boolean isWeek(int[] weeks) {
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < weeks.length; i++) {
            int in_week = weeks[i];
            // Configured days count 1 = Monday to 7 = Sunday, while Calendar counts 1 = Sunday to
            // 7 = Saturday. So 7 maps to 1 and 3 (Wednesday) maps to 4. An empty array gives
            // false.
            if (in_week == 7) {
                in_week = 1;
            } else {
                in_week += 1;
            }
            if (week == in_week) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前系统是否在配置的星期范围内
     */
    public static boolean isWeek(int beginWeek, int endWeek) {
        // The reversed range is logged and matches no day.
        if (endWeek < beginWeek) {
            logger.error("输出参数有误！");
            try {
                throw new Exception("输出参数有误！beginWeek=" + beginWeek + ";endWeek=" + endWeek);
            } catch (Exception e) {
                logger.error(e.toString(), e);
            }
            return false;
        }

        // Inclusive range: isWeek(1, 5) builds {1,2,3,4,5}, which is Monday to Friday.
        int[] weeks = new int[endWeek - beginWeek + 1];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = beginWeek++;
        }
        return isWeek(weeks);
    }

    /**
     * 判断当前系统是否在配置的小时范围内
     */
    public static boolean isHour(int[] hours) {
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        for (int i = 0; i < hours.length; i++) {
            if (hours[i] == hour) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前系统是否在配置的小时范围内
     */
    public static boolean isHour(int beginHour, int endHour) {
        if (endHour < beginHour) {
            logger.error("输出参数有误！beginHour:" + beginHour + ";endHour:" + endHour);
            try {
                throw new Exception("输出参数有误！");
            } catch (Exception e) {
                logger.error(e.toString(), e);
            }
            return false;
        }

        // The end hour is not included: isHour(9, 12) builds {9, 10, 11}. Equal bounds give an
        // empty array, which matches no hour.
        int[] hours = new int[endHour - beginHour];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = beginHour++;
        }
        return isHour(hours);
    }
}
