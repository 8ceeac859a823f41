/*
 * Measures elapsed time as a list of blocks, each holding a start time and a last-seen time, and
 * sums them on request. While timing runs, a Handler message repeats every second and stamps the
 * newest block's pauseTime with the current time, so that block grows in one-second steps. start
 * opens a new block and starts the ticks if none are queued; pause stops the ticks and stamps the
 * final time. The Handler binds to the Looper of the thread that builds this object, so that
 * thread needs one.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHelp {
    private Timer timer;
    private TimerTask timerTask;

    private final static int MSG_TIMER_TIME = -1;

    private LinkedList<TimeBlock> timeBlocks;

    private final Handler.Callback timeCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Reposting itself keeps one tick pending; init and pause test for it with hasMessages
            // to tell whether timing is running.
            if (message.what == MSG_TIMER_TIME) {
                TimeBlock timeBlock = timeBlocks.peekLast();
                if (timeBlock != null) {
                    timeBlock.setPauseTime(System.currentTimeMillis());
                }
                timeHandler.sendEmptyMessageDelayed(MSG_TIMER_TIME, 1000);
            }

            return true;
        }
    };

    private final Handler timeHandler = new Handler(timeCallBack);

    /**
     * 初始化计时器
     */
    public void init() {
        if (!timeHandler.hasMessages(MSG_TIMER_TIME)) {
            timeHandler.sendEmptyMessage(MSG_TIMER_TIME);
        }
    }

    /**
     * 开始计时
     */
    public void start() {
        timeBlocks.add(TimeBlock.create());

        init();
    }

    public void reStart() {
        TimeBlock timeBlock = timeBlocks.peekLast();
        // A pauseTime of 0 means the block never got a tick, so it is closed at the current time
        // before a new block opens. Otherwise its last tick time is kept.
        if (timeBlock != null && timeBlock.getPauseTime() == 0) {
            timeBlock.setPauseTime(System.currentTimeMillis());
        }
        start();
    }

    /**
     * 暂停计时
     */
    public void pause() {
        // Read before the messages are removed, so a second pause finds none queued and leaves the
        // stamp alone. Example: start at 0, ticks at 0, 1000 and 2000, and a pause at 2500 give a
        // 2500 ms block.
        boolean running = timeHandler.hasMessages(MSG_TIMER_TIME);
        timeHandler.removeMessages(MSG_TIMER_TIME);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        TimeBlock timeBlock = timeBlocks.peekLast();
        if (timeBlock != null && running) {
            timeBlock.setPauseTime(System.currentTimeMillis());
        }
    }

    /**
     * 清除计时
     */
    public void cancel() {
        /* 将所有的任务清除 */
        timeHandler.removeCallbacksAndMessages(null);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 获取本次暂停和计时的总时长
     */
    public long getDuration() {
        long duration = 0;
        for (TimeBlock timeBlock : timeBlocks) {
            duration += timeBlock.getDuration();
        }
        return duration;
    }

    /**
     * 用于数据的重置
     */
    public void reset() {
        // Ticks keep running after clearing; they do nothing until start adds a block.
        timeBlocks.clear();
    }

    public TimerHelp() {
        timeBlocks = new LinkedList<>();
    }

    private static class TimeBlock {
        private long startTime, pauseTime;

        public TimeBlock(long startTime) {
            setStartTime(startTime);
        }

        public static TimeBlock create() {
            return new TimeBlock(System.currentTimeMillis());
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getPauseTime() {
            return pauseTime;
        }

        public void setPauseTime(long pauseTime) {
            this.pauseTime = pauseTime;
        }

        public long getDuration() {
            long duration = pauseTime - startTime;
            // A negative span, such as a block not yet stamped whose pauseTime is still 0, counts
            // as 0.
            return duration >= 0 ? duration : 0L;
        }

        @Override
        public String toString() {
            return " TimeBlock { startTime = " + startTime + ", pauseTime = " + pauseTime + "}";
        }
    }
}
