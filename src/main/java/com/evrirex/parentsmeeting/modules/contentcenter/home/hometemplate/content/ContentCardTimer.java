/*
 * Drives one shared repeating tick on the main thread: every 8000 ms it calls onEvent on each
 * bound listener and then schedules the next tick. startSend begins or restarts counting, pause
 * cancels the pending tick, and resume restarts only after a pause. When built with a
 * LifecycleOwner, its ON_PAUSE and ON_RESUME events call pause and resume. Listeners are added by
 * bindTimer and kept for the timer's whole life.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 内容card统一计时器。
 */

public class ContentCardTimer {

    public final static int STATE_NOT_STARTED=0;

    public final static int STATE_COUNTING=1;

    public final static int STATE_PAUSED=2;

    /**
     * Moves from NOT_STARTED to COUNTING in startSend, from COUNTING to PAUSED in pause, and from
     * PAUSED back to COUNTING in resume; resume before any startSend does nothing.
     */
    private int state=STATE_NOT_STARTED;

    private final static int MSG_TIMER=1;

    private final static int TIME_DELAY=8000;

    private List<ContentSectionControler.OnContentTimerEventListener> mList=new ArrayList<>();

    /**
     * Each tick notifies and then reschedules itself, so ticks repeat. Example: startSend at 0 s
     * gives ticks at 8 s, 16 s and 24 s.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what==MSG_TIMER){
                notifyAllItems();
                startSend();
            }
            return true;
        }
    });

    private LifecycleObserver lifecycleObserver=new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate(){
            Log.d("ContentCardTimer", "lifecycleObserver===onCreate");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume(){
            Log.d("ContentCardTimer", "lifecycleObserver===onResume");
            ContentCardTimer.this.resume();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(){
            Log.d("ContentCardTimer", "lifecycleObserver===onPause");
            ContentCardTimer.this.pause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(){
            Log.d("ContentCardTimer", "lifecycleObserver===onDestroy");
        }
    };

    /**
     * With a null owner no observer is added, so pause and resume must be called directly.
     */
    public ContentCardTimer(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner!=null){
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void bindTimer(ContentSectionControler.OnContentTimerEventListener listener){
        mList.add(listener);
    }

    /**
     * Null entries are skipped; ticks from the handler call listeners on the main thread.
     */
    public void notifyAllItems(){
        for (ContentSectionControler.OnContentTimerEventListener listener : mList) {
            if (listener!=null){
                listener.onEvent();
            }
        }
    }

    public void pause(){
        if (state==STATE_COUNTING&&mHandler!=null){
            state=STATE_PAUSED;
            // Dropping all messages cancels the pending tick. Example: started at 0 s and paused
            // at 10 s, the 16 s tick never fires.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startSend(){
        if (mHandler!=null){
            state=STATE_COUNTING;
            // Clearing first keeps at most one tick pending, so a second startSend restarts the
            // full wait instead of adding ticks.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG_TIMER,TIME_DELAY);
        }
    }

    public void resume(){
        // Resume starts a full 8000 ms wait, not the time left; paused at 10 s and resumed at 20
        // s, the next tick comes at 28 s.
        if (state==STATE_PAUSED){
            startSend();
        }
    }
}
