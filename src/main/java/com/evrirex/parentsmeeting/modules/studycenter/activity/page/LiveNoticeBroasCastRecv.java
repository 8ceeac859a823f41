package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.evrirex.parentsmeeting.modules.studycenter.activity.LiveNoticeActivity2;
import com.evrirex.parentsmeeting.modules.studycenter.activity.fragment.LiveNoticeFragment;
import com.evrirex.parentsmeeting.modules.studycenter.task.LiveNoticeTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Closes the live class notice when LIVE_NOTICE_BROADCAST_FILTER is broadcast (a live class page
 * opened). A notice shown as its own screen is finished; a notice shown over the home page ends
 * its pop-up task.
 */
public class LiveNoticeBroasCastRecv extends BroadcastReceiver {
    private Activity mRegistActivity;

    public void setRegistActivity(Activity activity) {
        this.mRegistActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !LiveNoticeFragment.LIVE_NOTICE_BROADCAST_FILTER.equals(intent.getAction())) {
            return;
        }
        if (mRegistActivity instanceof LiveNoticeActivity2) {
            if (!mRegistActivity.isFinishing()) {
                mRegistActivity.finish();
            }
            return;
        }
        Message message = Message.obtain();
        message.what = LiveNoticeTask.LIVENOTICETASK_FINISH;
        EventBus.getDefault().post(message);
    }
}
