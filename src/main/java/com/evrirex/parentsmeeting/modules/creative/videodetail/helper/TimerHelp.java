/*
 * Measures accumulated active time as a list of blocks, each holding a start and a latest stop
 * timestamp. start opens a block and begins a once-a-second tick that moves the newest block's
 * stop time to now. pause stops the tick and stamps the newest block, and getDuration sums every
 * block. The handler uses the looper of the thread that created the object.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;

public class TimerHelp {
    private final Handler.Callback timeCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_TIMER_TIME:{
                    //计时
                    TimeBlock span = timeBlocks.peekLast();
                    if (span != null){
                        span.setPauseTime(System.currentTimeMillis());
                    }
                    //每秒继续计时
                    timeHandler.sendEmptyMessageDelayed(MSG_TIMER_TIME,1000);
                }
            }
            return true;
        }
    };
    private final Handler timeHandler = new Handler(timeCallBack);

    private LinkedList<TimeBlock> timeBlocks = new LinkedList<>();
    private static final int MSG_TIMER_TIME = -1;

    public void init(){
        // Checking for a pending tick keeps repeated start calls from running two tick chains at
        // once.
        if(!timeHandler.hasMessages(MSG_TIMER_TIME)){
            //获取焦点时就开始计时
            timeHandler.sendEmptyMessage(MSG_TIMER_TIME);
        }
    }

    public void start(){
        timeBlocks.add(TimeBlock.create());
        init();
    }

    public void reStart(){
        TimeBlock span = timeBlocks.peekLast();
        // An unstamped block keeps pauseTime 0 and would count as zero, so it is closed at now
        // before a new block opens.
        if (span != null && span.getPauseTime() == 0){
            span.setPauseTime(System.currentTimeMillis());
        }
        start();
    }

    public void pause(){
        //失去焦点暂停
        timeHandler.removeMessages(MSG_TIMER_TIME);
        TimeBlock span = timeBlocks.peekLast();
        if (span != null){
            span.setPauseTime(System.currentTimeMillis());
        }
    }

    public void cancel(){
        // Stops ticking but leaves the blocks untouched, unlike pause, which also stamps the
        // newest one.
        timeHandler.removeCallbacksAndMessages(null);
    }

    //返回当前从开始计时到现在的总时间
    public long getDuration(){
        long duration = 0;
        Iterator<TimeBlock> timeBlockIterator = timeBlocks.iterator();
        while (timeBlockIterator.hasNext()){
            TimeBlock block = timeBlockIterator.next();
            duration += block.getDuration();
        }
        return duration;
    }

    public void reset(){
        timeBlocks.clear();
    }

    private static class TimeBlock{
        private long startTime;
        private long pauseTime;

        public TimeBlock(long startTime) {
            setStartTime(startTime);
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

        public long getDuration(){
            // Starting at 10000 and pausing at 13500 gives 3500 ms. A block still at pauseTime 0
            // yields 0 rather than a negative value.
            long duration = pauseTime - startTime;
            return duration < 0 ? 0 : duration;
        }

        public static TimeBlock create(){
            return new TimeBlock(System.currentTimeMillis());
        }

        @Override
        public String toString() {
            return " TimeBlock { " +
                    "startTime = " + startTime +
                    ", pauseTime = " + pauseTime +
                    "}";
        }
    }

}
