/*
 * Reports an auditing parent's online time to a server on a fixed schedule on the main thread.
 * start() posts a UserOnlineTimeTask to the main handler. Each run calls sendUserOnline, which
 * posts a JSON report to mUrl and reschedules the same task after mInterval seconds unless the
 * activity is finishing. stop() flags the task and removes pending callbacks. While setData has
 * not supplied a DataStorage, a run sends nothing and does not reschedule, which ends the loop.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.bll;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UserOnLineRequestParam;

import java.lang.ref.WeakReference;

/**
 * 旁听家长在线时间统计
 */

public class ParentOnlineBll {
    private final Activity mActivity;
    /**
     * Read from the launching intent's "isArts" extra; it stays 0 when the extra is absent or the
     * activity is null.
     */
    private int isArts;
    private Handler mainHandler = LiveMainHandler.createMainHandler();
    private int mInterval;
    private DataStorage mGetInfo;
    private final LiveHttpManager mHttpManager;
    private String mUrl;
    private UserOnlineTimeTask mUserOnlineTask;
    private boolean suspend = false;
    /**
     * Seconds added to local epoch seconds to form the server-side dotting time.
     */
    long mSysTimeOffset;
    /**
     * Makes the first report carry duration 0 and later ones carry mInterval.
     */
    boolean enterLiveSent = false;

    public ParentOnlineBll(Activity activity, LiveHttpManager httpManager, String url, int interval, long sysTimeOffset) {
        mHttpManager = httpManager;
        this.mUrl = url;
        this.mInterval = interval;
        mActivity = activity;
        this.mSysTimeOffset = sysTimeOffset;
        if (activity != null) {
            isArts = activity.getIntent().getIntExtra("isArts", 0);
        }

    }


    public void setData(DataStorage liveGetInfo) {
        this.mGetInfo = liveGetInfo;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public void start() {
        if (mUserOnlineTask == null) {
            mUserOnlineTask = new UserOnlineTimeTask(this);
        } else {
            mUserOnlineTask.stopUpLoadTask();
            mainHandler.removeCallbacks(mUserOnlineTask);
            // a stopped task never runs again, so restart with a fresh one
            mUserOnlineTask = new UserOnlineTimeTask(this);
        }
        mainHandler.post(mUserOnlineTask);
    }


    /**
     * Flagging the task keeps an already-queued run from sending, and removing callbacks drops
     * pending posts.
     */
    public void stop() {
        if (mUserOnlineTask != null) {
            mUserOnlineTask.stopUpLoadTask();
        }
        mainHandler.removeCallbacks(mUserOnlineTask);
    }


    private static class UserOnlineTimeTask implements Runnable {

        /**
         * Held weakly so a queued callback does not keep the owner alive; once it is cleared, a
         * run returns without rescheduling.
         */
        WeakReference<ParentOnlineBll> onlineBllWeakReference;

        UserOnlineTimeTask(ParentOnlineBll parentOnlineBll) {
            onlineBllWeakReference = new WeakReference<ParentOnlineBll>(parentOnlineBll);
        }

        boolean bStopupLoad = false;


        @Override
        public void run() {
            if (onlineBllWeakReference.get() == null) {
                return;
            } else {
                if (bStopupLoad) {
                    return;
                }
                onlineBllWeakReference.get().sendUserOnline();

            }
        }

        public void stopUpLoadTask() {
            bStopupLoad = true;
        }
    }


    /**
     * 上报在线时长，并按间隔再次调度
     */
    private void sendUserOnline() {
        if (mGetInfo != null) {

            // Example: 10500 ms local time with an offset of 2 gives 10 + 2 = "12".
            String dottingTime = System.currentTimeMillis() / 1000 + mSysTimeOffset + "";
            // The stream mode is mapped through getPlanStatus, e.g. mode 2 is sent as plan status
            // 4.
            int mode = mGetInfo.getLiveStatus().getStreamMode();

            int onLinePlanStatus = getPlanStatus(mode);
            UserOnLineRequestParam onLineRequestParam = new UserOnLineRequestParam();
            onLineRequestParam.setRoleType(2);
            onLineRequestParam.setBizId(mGetInfo.getPlanInfo().getBizId());
            onLineRequestParam.setClassId(mGetInfo.getCourseInfo().getClassId() + "");
            onLineRequestParam.setDottingTime(dottingTime);//服务器时间
            onLineRequestParam.setFromType(4);
            // The first report only marks entry; each later one claims a full interval of online
            // time.
            onLineRequestParam.setDuration(enterLiveSent ? mInterval : 0);
            enterLiveSent = true;
            onLineRequestParam.setLive(true);
            onLineRequestParam.setPlanStatus(onLinePlanStatus);
            onLineRequestParam.setPlanId(mGetInfo.getPlanInfo().getId());
            onLineRequestParam.setSuspend(suspend);
            // stuCouId is set only when it is non-empty.
            if (!TextUtils.isEmpty(mGetInfo.getPlanInfo().getStuCouId())) {
                onLineRequestParam.setStuCouId(mGetInfo.getPlanInfo().getStuCouId());
            }

            // The response is ignored on success, failure and error; the schedule continues either
            // way because rescheduling follows the post directly.
            mHttpManager.sendJsonPost(this.mUrl, onLineRequestParam, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                }
            });
            // The interval is in seconds, e.g. 60 becomes a 60000 ms delay.
            postDelayedIfNotFinish(mUserOnlineTask, mInterval * 1000);
        }

    }

    /**
     * mActivity must be non-null here; once the activity is finishing, nothing more is scheduled.
     */
    public void postDelayedIfNotFinish(Runnable runnable, long delayMillis) {
        if (mActivity.isFinishing()) {
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }


    /**
     * Maps stream mode to plan status: 0 to 3, 1 to 1, 2 to 4, and any other value to 0.
     */
    public static int getPlanStatus(int liveStatus) {
        int planStatus = 0;
        switch (liveStatus) {
            case 0:
                planStatus = 3;
                break;
            case 1:
                planStatus = 1;
                break;
            case 2:
                planStatus = 4;
                break;
            default:
                break;
        }
        return planStatus;
    }
}
