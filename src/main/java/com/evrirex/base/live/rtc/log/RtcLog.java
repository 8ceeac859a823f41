/*
 * Builds short call-stack traces for RTC logging. Frames from RtcRoom or RtcLog are skipped, so
 * the trace starts at the outside caller. One overload returns the text; the other writes it
 * through XesLog under RtcRoom.TAG with an event name.
 */
package com.evrirex.base.live.rtc.log;

import com.evrirex.base.live.rtc.core.room.RtcRoom;
import com.evrirex.lib.log.XesLog;

/**
 * 记录RTC的本地日志
 */
public class RtcLog {

    /**
     * The result has a leading newline and a newline after each frame. The count is checked after
     * a frame is appended, so a stackLength of 0 or less still returns one frame when any frame
     * passes the filter.
     */
    public static String logTrace(int stackLength) {
        Exception exception = new Exception();
        StackTraceElement[] stackTraceElement = exception.getStackTrace();
        int index = 0;
        String stack = "\n";
        for (int i = 0; i < stackTraceElement.length; i++) {
            StackTraceElement element = stackTraceElement[i];
            String className = element.getClassName();
            if (RtcRoom.class.getName().equals(className)
                    || RtcLog.class.getName().equals(className)) {
                continue;
            }
            stack += element + "\n";
            index++;
            if (index >= stackLength) {
                break;
            }
        }
        return stack;
    }

    /**
     * Uses the same frame filtering and limit as the String-returning overload, then logs the
     * trace instead of returning it.
     */
    public static void logTrace(String event, int stackLength) {
        Exception exception = new Exception();
        StackTraceElement[] stackTraceElement = exception.getStackTrace();
        int index = 0;
        String stack = "\n";
        for (int i = 0; i < stackTraceElement.length; i++) {
            StackTraceElement element = stackTraceElement[i];
            String className = element.getClassName();
            if (RtcRoom.class.getName().equals(className)
                    || RtcLog.class.getName().equals(className)) {
                continue;
            }
            stack += element + "\n";
            index++;
            if (index >= stackLength) {
                break;
            }
        }
        XesLog.dt(RtcRoom.TAG, event, stack);
    }
}
