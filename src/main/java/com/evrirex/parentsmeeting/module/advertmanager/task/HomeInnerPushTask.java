/*
 * Runs the home-page inner push popup as a queued task by talking to its display over EventBus:
 * run posts a type 1 request event, and the task then waits for a type 2 event marking the popup
 * finished before it unregisters and advances PopupMgr.
 */
package com.evrirex.parentsmeeting.module.advertmanager.task;

import android.app.Activity;
import android.util.Log;

import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.parentsmeeting.module.advertmanager.event.InnerPushTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页内推送弹窗任务：通过 EventBus 请求展示，收到结束事件后执行下一个任务
 */
public class HomeInnerPushTask extends PriorityTask {
    private Activity activity;

    public HomeInnerPushTask(Activity activity) {
        super(10000);
        this.activity = activity;
        // Registration happens at construction, before run, so the finish event cannot be missed;
        // the task also receives its own type 1 request but ignores it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void run() {
        Log.d(TAG + "InnerPush", "start: 开始内推送弹窗任务");
        try {
            InnerPushTaskEvent event = new InnerPushTaskEvent();
            event.type = 1; // 请求展示
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
            PopupMgr.getInstance().executeNextTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopTaskInnerPushEvent(InnerPushTaskEvent event) {
        if (event != null && event.type == 2) { // 弹窗结束
            onPostRun();
        }
    }

    @Override
    public void onPostRun() {
        Log.d(TAG + "InnerPush", "end: onPostRun next task");
        EventBus.getDefault().unregister(this);
        PopupMgr.getInstance().executeNextTask();
    }

}
