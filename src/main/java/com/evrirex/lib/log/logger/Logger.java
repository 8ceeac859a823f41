package com.evrirex.lib.log.logger;

import android.util.Log;

import com.evrirex.lib.log.LoggerConfig;

/**
 * A logger with a fixed tag, writing to the Android log. Debug, info and warning lines are
 * written only while {@link LoggerConfig} is enabled; errors always.
 */
public class Logger {

    private final String mTag;
    /**
     * Whether each line starts with the class and method that wrote it.
     */
    private boolean mLogMethod = true;

    public Logger(String tag) {
        mTag = tag == null ? "Logger" : tag;
    }

    public void setLogMethod(boolean logMethod) {
        mLogMethod = logMethod;
    }

    public void d(Object msg) {
        if (LoggerConfig.isEnable()) {
            Log.d(mTag, format(msg));
        }
    }

    public void d(Object msg, Throwable tr) {
        if (LoggerConfig.isEnable()) {
            Log.d(mTag, format(msg), tr);
        }
    }

    public void i(Object msg) {
        if (LoggerConfig.isEnable()) {
            Log.i(mTag, format(msg));
        }
    }

    public void i(Object msg, Throwable tr) {
        if (LoggerConfig.isEnable()) {
            Log.i(mTag, format(msg), tr);
        }
    }

    public void w(Object msg) {
        if (LoggerConfig.isEnable()) {
            Log.w(mTag, format(msg));
        }
    }

    public void w(Object msg, Throwable tr) {
        if (LoggerConfig.isEnable()) {
            Log.w(mTag, format(msg), tr);
        }
    }

    public void e(Object msg) {
        Log.e(mTag, format(msg));
    }

    public void e(Object msg, Throwable tr) {
        Log.e(mTag, format(msg), tr);
    }

    public void e(Throwable tr) {
        Log.e(mTag, format(String.valueOf(tr)), tr);
    }

    private String format(Object msg) {
        if (!mLogMethod) {
            return String.valueOf(msg);
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] is format, [1] the log method, [2] the caller
        if (stack.length > 2) {
            StackTraceElement caller = stack[2];
            String cls = caller.getClassName();
            cls = cls.substring(cls.lastIndexOf('.') + 1);
            return cls + "." + caller.getMethodName() + "(" + caller.getLineNumber() + "): " + msg;
        }
        return String.valueOf(msg);
    }
}
