/*
 * Logs, for one caller, the time between named actions and the time since the first action, using
 * SystemClock.elapsedRealtime.
 */
package com.evrirex.common.util;

import android.os.SystemClock;

import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

public class TimeRecorder {
    private long startTime;
    private long lastActionTime;
    private String lastAction;
    private String caller;

    public TimeRecorder(String caller) {
        this.caller = caller;
    }


    /**
     * Logs before updating lastAction and lastActionTime, so each line shows the previous action
     * and the gap since it. On the first call startTime is set to now, so Cost and TotalCost are
     * both 0.
     */
    public synchronized void updateActionTime(String viewName) {
        long now = SystemClock.elapsedRealtime();
        initStartTime(now);
        log(viewName, now);
        setLastAction(viewName);
        setLastActionTime(now);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    /**
     * A zero startTime means unset, so only the first call stores a value unless setStartTime
     * resets it to zero.
     */
    private synchronized long initStartTime(long now) {
        if (startTime == 0L) {
            setStartTime(now);
        }
        return startTime;
    }

    /**
     * Returns 0 until an action has been recorded; actions at 1000 and 1350 ms log a Cost of
     * 350ms.
     */
    private long getCost(long now) {
        if (lastActionTime == 0L) {
            return 0;
        }
        return now - lastActionTime;
    }

    private long getTotal(long now) {
        if (startTime == 0L) {
            return 0;
        }
        return now - startTime;
    }

    private void log(String viewName, long now) {
        DispatcherLog.i("" +
                "Class: " + caller + "\t" +
                "CurrentAct: " + viewName + "\t" +
                "LastAct: " + lastAction + "\t" +
                "Cost: " + getCost(now) + "ms" + "\t" +
                "TotalCost: " + getTotal(now) + "ms"
        );
    }
}
