/*
 * Formats counts, file sizes, prices, distances and times for display. Timestamps passed as long
 * are seconds and are multiplied by 1000 before formatting. The shared static format objects use
 * the device's default locale and time zone.
 */
package com.zenvevel.motorfans.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 显示数据时对其进行格式化
 * <br/>
 */
public class UnitUtils {
    static SimpleDateFormat postSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat searchPostSDF = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat draftSDF = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat joinDateSDF = new SimpleDateFormat("yyyy");

    static DecimalFormat priceDF = new DecimalFormat("#,###.##");
    static DecimalFormat distanceDF = new DecimalFormat("0.##");
    static SimpleDateFormat evaluateMotorDF = new SimpleDateFormat("yyyy年MM月");

    public static String format(int number) {
        if (number < 1000) {
            return String.valueOf(number);
        } else {
            // Keeps one truncated decimal of thousands: 1250 gives 1.2K, and 2050 gives 2K because
            // its hundreds digit is 0.
            int decimal = number % 1000 / 100;
            if (decimal > 0) {
                return String.valueOf(number / 1000) + "." + decimal + "K";
            } else {
                return String.valueOf(number / 1000) + "K";
            }
        }
    }

    public static String formatPostCount(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        } else {
            // Same truncation in units of ten thousand: 15800 gives 1.5万, and 20900 gives 2万.
            long decimal = number % 10000 / 1000;
            if (decimal > 0) {
                return String.valueOf(number / 10000) + "." + decimal + "万";
            } else {
                return String.valueOf(number / 10000) + "万";
            }
        }
    }

    public static String formatUpCount(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        } else {
            // Same as formatPostCount but with a w suffix; 123456 gives 12.3w.
            long decimal = number % 10000 / 1000;
            if (decimal > 0) {
                return String.valueOf(number / 10000) + "." + decimal + "w";
            } else {
                return String.valueOf(number / 10000) + "w";
            }
        }
    }

    public static String formatPostTime(long time) {
        return postSDF.format(new Date(time * 1000));
    }

    public static String formatSearchPostTime(long time) {
        return searchPostSDF.format(new Date(time * 1000));
    }

    /**
     * Formats the current wall-clock time, not a stored timestamp.
     */
    public static String formatAutoSaveTime() {
        return draftSDF.format(new Date());
    }

    public static String formatJoinTime(long time) {
        return joinDateSDF.format(new Date(time * 1000));
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size / 1024 < 1024) {
            return size / 1024 + "K";
        } else {
            return size / (1024 * 1024) + "M";
        }
    }

    public static String formatPrice(double price) {
        // Groups thousands and drops trailing zeros: 1234567.891 gives 1,234,567.89, and 12.50
        // gives 12.5.
        return priceDF.format(price);
    }

    public static String formatDistance(double distance) {
        // Divides by 1000 in float, and DecimalFormat rounds half-even to two places, so 1234.5
        // gives 1.23.
        float dis = (float) (distance / 1000);
        return distanceDF.format(dis);
    }

    public static String formatEvaluateMotorDate(Date date){
        return evaluateMotorDF.format(date);
    }

    public static String formatMotorPublishDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        } else {
            try {
                // Parses the yyyy-MM-dd HH:mm form and keeps only the date part. Unparseable input
                // prints the stack trace and returns null, as an empty string does.
                Date targetDate = postSDF.parse(date);
                return searchPostSDF.format(targetDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
