package com.amazonaws.oneclick.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * date helper for formatting date time string
 */
public class DateHelper {

    // request format
    private static final String REQUEST_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Used only as the initial pattern; every method applies its own pattern and zone before using
     * the shared formatter.
     */
    private static final String FULL_FORMAT = "yyyy-MM-dd',' HH:mm:ss";
    // medium formate
    private static final String MEDIUM_FORMAT = "yyyy-MM-dd";
    // shared formatter, its pattern and time zone are reset by each method
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(FULL_FORMAT, Locale.getDefault());

    // day format for report view show
    public static final String REPORT_DAY_FORMAT = "MM/dd";
    // month format for report view show
    public static final String REPORT_MONTH_FORMAT = "MMM";
    // hour format for report view show
    public static final String REPORT_HOUR_FORMAT = "HH";


    /**
     * method to convert the date string to timestamps (millisecond) with a given format string
     * @param date the date string
     * @param format the format string
     * @return 0 if have Exception else timestamps (millisecond)
     */
    public static long date2TimeStamp(String date, String format) {
        // Returns 0 on any failure, such as null or unparseable text or a bad pattern, so a
        // failure cannot be told apart from the epoch itself.
        long timestamp = 0;
        try {
            // Pattern and zone must be set on every call because other methods leave the shared
            // formatter in a different state.
            dateFormat.applyPattern(format);
            dateFormat.setTimeZone(TimeZone.getDefault());
            timestamp = dateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * format date picked in the UI Calendar as yyyy-MM-dd
     * @param date Date struct
     * @return format string, empty if date is null
     */
    public static String formatDatePickerStyle(Date date) {
        if (date == null) {
            return "";
        }
        dateFormat.applyPattern(MEDIUM_FORMAT);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * format a timestamp in seconds with the given pattern
     * @param timeSinceEpoch timestamp in seconds
     * @param datePattern the given date pattern
     * @return format string
     */
    public static String formatReportStyle(double timeSinceEpoch, String datePattern) {
        // The cast applies before the multiply, so fractional seconds are dropped: 1.9 seconds
        // becomes 1000 ms.
        Date date = new Date((long)timeSinceEpoch * 1000);
        dateFormat.applyPattern(datePattern);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * format date for display in UI Calendar
     * @param date Date struct
     * @return format string
     */
    public static String showInDatePicker(Date date) {
        // A fresh locale-dependent medium-style formatter, so the text differs per device locale,
        // unlike formatDatePickerStyle.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());
        return df.format(date);
    }

    /**
     * reformat a request-style date string from local time to UTC
     * @param dateString input string
     * @return format string, or the input unchanged if it does not match the request pattern
     */
    public static String formatDeviceEventRequestStyle(String dateString) {
        // The input is read as local time and written back as UTC: with a local zone of UTC+2,
        // 10:00 becomes 08:00, still ending in the literal Z.
        dateFormat.applyPattern(REQUEST_FORMAT);
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        dateFormat.applyPattern(REQUEST_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    /**
     * show date string in event detail page
     * @param dateString String
     * @return format string, or the input unchanged if it does not match the request pattern
     */
    public static String formatDeviceEventStyle(String dateString) {
        // The 'Z' in the pattern is a literal, not a zone, so UTC must be set here for the text to
        // be read as UTC.
        dateFormat.applyPattern(REQUEST_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());
        return df.format(date);
    }

    /**
     * show date string in event list
     * @param timeStamp double
     * @return format string
     */
    public static String formatListItemStyle(double timeStamp) {
        // Long date with short time, in the device locale and zone.
        DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        // Same truncation as formatReportStyle: the seconds are cut to whole seconds before
        // converting to milliseconds.
        Date date = new Date((long)timeStamp * 1000);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

}
