/*
 * Queued popup task that, when its turn comes, opens the full-screen transition page for a CutMsg
 * and holds the popup queue until that page is destroyed. run checks login, the message and the
 * activity again, and if any check fails it calls onPostRun at once. Otherwise it registers on
 * EventBus and starts the page, whose onDestroy posts a Message whose what equals TASK_FINISH.
 * onEvent then calls onPostRun, which unregisters and lets PopupMgr run the next task.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.cut;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CutToPriorityTask extends PriorityTask {
    private static final int TASK_PRIORITY = 80;
    /**
     * Message code the transition page posts when it is destroyed; it reuses the priority value 80
     * as its number.
     */
    public static final int TASK_FINISH = TASK_PRIORITY;
    /**
     * Weak, so the queued task does not keep the activity reachable; run treats a cleared
     * reference as nothing to show.
     */
    private WeakReference<Activity> activityWeakReference;
    private CutMsg cutMsg;

    public CutToPriorityTask(Activity activity, CutMsg cutMsg) {
        super(TASK_PRIORITY);
        this.cutMsg = cutMsg;
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        boolean showToast = cutMsg != null && cutMsg.getCutType() != null && alreadyLogin;//过了runnable 再判断一下 现在是否登录状态
        if (showToast && activityWeakReference != null) {
            final Activity activity = activityWeakReference.get();
            if (null == activity) {
                onPostRun();
                return;
            }
            // Registers only once its own page opens, so a task still waiting doesn't take the
            // finish of the page before. That finish is being delivered while this runs, and
            // EventBus hands it only to the subscribers registered when it was posted.
            // onPostRun unregisters.
            EventBus.getDefault().register(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CutMsg", cutMsg);
            EvriRexRouter.startModule(activity, "/contentcenter/cutto/xrsmodule", bundle);
            activity.overridePendingTransition(R.anim.anim_activity_cutto_in, 0);

        } else {
            onPostRun();
        }
    }


    /**
     * Delivered on the main thread; messages with any other what code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        switch (msg.what) {
            case TASK_FINISH:
                onPostRun();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostRun() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Loger.d(PopupMgr.TAG, "转场动效end");
        PopupMgr.getInstance().executeNextTask();
    }
}
