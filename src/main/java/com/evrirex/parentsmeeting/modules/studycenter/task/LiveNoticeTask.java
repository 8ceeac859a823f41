/*
 * Wraps one showing of the live class notice as a step in the PopupMgr queue. The constructor
 * keeps the notice list and starting index and subscribes to the event bus. run hands that data
 * either to a fragment shown by an iTipView host or to LiveNoticeActivity2. onPostRun unsubscribes
 * and asks PopupMgr for its next task, so the queue only moves on once onPostRun runs.
 */
package com.evrirex.parentsmeeting.modules.studycenter.task;

import android.content.Context;
import android.os.Message;

import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.home.iTipView;
import com.evrirex.parentsmeeting.modules.studycenter.activity.LiveNoticeActivity2;
import com.evrirex.parentsmeeting.modules.studycenter.activity.fragment.LiveNoticeFragment;
import com.evrirex.parentsmeeting.modules.studycenter.common.StudyCenterMemConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Popup-queue task that shows the live class notice. It stays open until a finish message arrives
 * over the event bus; when class notices are switched off it ends at once.
 */
public class LiveNoticeTask extends PriorityTask {
    public static final String LIVE_NOTICE_LOG_FILTER = "LIVE_NOTICE";
    public static final String LIVE_NOTICE_OPERATION = "LIVE_NOTICE_OPERATION";
    public static final String LIVE_NOTICE_START_ACTIVITY = "START_LIVE_NOTICE_ACTIVITY";
    public static final String LIVE_NOTICE_EXE_LAUNCH_NOTICE_ACTIVITY = "EXE_LAUNCH_ACTIVITY";
    /**
     * Value of Message.what that completes the task; a bus message with any other what value is
     * ignored by onEvent.
     */
    public static final int LIVENOTICETASK_FINISH = 101;
    private Context context;
    private List<LiveNoticeEntity> liveNoticeEntityList;
    private int currentItem;

    public LiveNoticeTask(Context context, List<LiveNoticeEntity> liveNoticeEntityList, int currentItem) {
        super(400);
        this.context = context;
        this.liveNoticeEntityList = liveNoticeEntityList;
        this.currentItem = currentItem;
        // Subscription begins at construction, not in run, and onPostRun is the only place it is
        // undone.
        EventBusUtil.register(this);
    }

    @Override
    public void run() {
        Map<String, String> umsDatas = new HashMap<>();
        umsDatas.put(LIVE_NOTICE_OPERATION, LIVE_NOTICE_START_ACTIVITY);
        // The debug event is logged before the close check, so it is recorded even when no notice
        // ends up shown.
        UmsAgentManager.umsAgentDebug(context, LIVE_NOTICE_LOG_FILTER, umsDatas);
        Loger.d(PopupMgr.TAG, "上课提醒start");
        // With notices closed, onPostRun runs right away so the popup queue advances instead of
        // waiting for a finish message that will not come.
        if (StudyCenterMemConfig.isCloseClassNotice()) {
            onPostRun();
            return;
        }
        // A host implementing iTipView shows the notice in place under the given tag; any other
        // context gets a separate activity.
        if (context instanceof iTipView) {
            LiveNoticeFragment liveNoticeFragment = LiveNoticeFragment.createFragment(liveNoticeEntityList, currentItem);
            ((iTipView) context).showTipFragment("TAG_LiveNotice", liveNoticeFragment);
        } else {
            LiveNoticeActivity2.startActivity(context, liveNoticeEntityList, currentItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Delivered on the main thread; only a message whose what equals LIVENOTICETASK_FINISH
        // ends the task.
        if (LIVENOTICETASK_FINISH == message.what) {
            onPostRun();
        }
    }

    @Override
    public void onPostRun() {
        // Unregistering first means a later finish message cannot reach this task once it has
        // handed control on.
        EventBusUtil.unregister(this);
        Loger.d(PopupMgr.TAG, "上课提醒end");
        PopupMgr.getInstance().executeNextTask();
    }
}
