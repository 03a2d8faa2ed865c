package com.amazonaws.iotbutton.util;

import android.util.Log;

/**
 * Filters Logcat messages by a log level that can be set at runtime.
 *
 * For example, at log level {@link #INFO}, it will only show INFO,
 * WARN and ERROR messages. V and D messages will be suppressed. At DEBUG
 * log level, only V messages are suppressed.
 * At WARN log level, INFO messages are suppressed as well.
 * At ERROR log level, only ERROR messages are kept.
 */
public final class AwsLog {

    /** INFO log level. */
    public static final int INFO = Log.INFO;

    /** DEBUG log level. Shows all messages, except VERBOSE messages. */
    public static final int DEBUG = Log.DEBUG;

    /** VERBOSE log level. Shows all messages. */
    public static final int VERBOSE = Log.VERBOSE;

    /** WARN log level. Shows WARN and ERROR messages. */
    public static final int WARN = Log.WARN;

    /** ERROR log level. Shows only ERROR messages. */
    public static final int ERROR = Log.ERROR;

    /** Current log level. */
    private static int logLevel = INFO;

    /** Only pass throwables on to Logcat if requested. */
    private static boolean showTrace = false;

    /** Hidden constructor. */
    private AwsLog() { }

    /**
     * Send a {@link #DEBUG} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     */
    public static int d(String tag, String msg) {
        // Android orders the levels VERBOSE < DEBUG < INFO < WARN < ERROR, so any level above
        // DEBUG suppresses this message. Suppressed calls return 0 instead of the Logcat result.
        return logLevel > DEBUG
               ? 0
               : Log.d(tag, msg);
    }

    /**
     * Send a {@link #DEBUG} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     * @param tr An exception to log
     */
    public static int d(String tag, String msg, Throwable tr) {
        // The throwable is replaced by null unless setShowTrace(true) was called, so only the
        // message reaches Logcat by default.
        return logLevel > DEBUG
               ? 0
               : Log.d(tag, msg, showTrace ? tr : null);
    }

    /**
     * Send an {@link #ERROR} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     */
    public static int e(String tag, String msg) {
        // ERROR is the highest named level, so only a level set above ERROR suppresses this
        // message.
        return logLevel > ERROR
               ? 0
               : Log.e(tag, msg);
    }

    /**
     * Send an {@link #ERROR} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     * @param tr An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        // As with the other overloads, the stack trace is dropped unless showTrace is enabled.
        return logLevel > ERROR
               ? 0
               : Log.e(tag, msg, showTrace ? tr : null);
    }

    /**
     * Send an {@link #INFO} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     */
    public static int i(String tag, String msg) {
        // Suppressed only when the level is WARN or ERROR, since INFO is the default level.
        return logLevel > INFO
               ? 0
               : Log.i(tag, msg);
    }

    /**
     * Send an {@link #INFO} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     * @param tr An exception to log
     */
    public static int i(String tag, String msg, Throwable tr) {
        // The level check comes first, so showTrace has no effect on a suppressed message.
        return logLevel > INFO
               ? 0
               : Log.i(tag, msg, showTrace ? tr : null);
    }

    /**
     * Sets the log level used to filter log messages before sending to
     * Logcat.
     */
    public static synchronized void setLogLevel(int newLogLevel) {
        // No range check: any int is accepted, and a value above ERROR silences every method here.
        logLevel = newLogLevel;
    }

    /**
     * When true, throwables are passed on to Logcat with the messages.
     */
    public static synchronized void setShowTrace(boolean enabled) {
        // Applies only to the overloads that take a Throwable; the message itself is still logged.
        showTrace = enabled;
    }

    /**
     * Send a {@link #VERBOSE} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     */
    public static int v(String tag, String msg) {
        // VERBOSE is the lowest level, so this logs only when the level is VERBOSE or lower.
        return logLevel > VERBOSE
               ? 0
               : Log.v(tag, msg);
    }

    /**
     * Send a {@link #VERBOSE} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     * @param tr An exception to log
     */
    public static int v(String tag, String msg, Throwable tr) {
        // Same filtering as v(tag, msg); the throwable follows the showTrace flag.
        return logLevel > VERBOSE
               ? 0
               : Log.v(tag, msg, showTrace ? tr : null);
    }

    /**
     * Send a {@link #WARN} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     */
    public static int w(String tag, String msg) {
        // Logged at WARN or any lower level; suppressed only at ERROR and above.
        return logLevel > WARN
               ? 0
               : Log.w(tag, msg);
    }

    /**
     * Send a {@link #WARN} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param msg The message to send to Logcat
     * @param tr An exception to log
     */
    public static int w(String tag, String msg, Throwable tr) {
        // The throwable is passed only when showTrace is set; otherwise Logcat gets null.
        return logLevel > WARN
               ? 0
               : Log.w(tag, msg, showTrace ? tr : null);
    }

    /**
     * Send a {@link #WARN} log message if the log level allows it.
     *
     * @param tag Used to identify the source of a log message. It usually
     *     identifies the class or activity where the log call occurs.
     * @param tr An exception to log
     */
    public static int w(String tag, Throwable tr) {
        // With showTrace off this passes a null throwable, so Logcat gets no stack trace and no
        // message text.
        return logLevel > WARN
               ? 0
               : Log.w(tag, showTrace ? tr : null);
    }

}
