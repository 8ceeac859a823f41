/*
 * Reports how long a user stays online in live and playback classes. For live, start() posts a
 * task on the main handler. The task calls sendUserOnline, which uploads one report and posts the
 * task again after mInterval seconds, so reporting repeats until stop() or a missing DataStorage.
 * A failed live upload is merged into a local PushStateManager record as comma-joined status
 * codes. After any successful upload, all stored records are sent to the accUrl endpoint and the
 * table is cleared. Playback is driven by the caller instead: playbackSendUserEnter once on entry,
 * then playBackSendUserOnline per interval, with setNewRecordInfo and setChapterSectionId set
 * beforehand for new-record fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.utils.NetworkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.PushStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.PushStateManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UploadPushStateRequestParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UserOnLineRequestParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.event.UserOnlineBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.http.UserOnlineHttpManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * des:直播，回放 用户在线时长统计
 */
public class UserOnlineBll {
    protected String mUrl;
    /**
     * An empty value makes uploadAllPushState return without sending, so cached records are only
     * flushed when an accUrl was given.
     */
    private String updateUrl = "";
    /**
     * Measured in seconds: it is sent as the report duration and multiplied by 1000 for the
     * handler delay.
     */
    protected int mInterval;
    protected DataStorage mLiveData;
    protected UserOnlineHttpManager mHttpManager;
    /**
     * All scheduling runs on this handler, so sendUserOnline and the task's stop flag are only
     * touched from its thread when driven by start() and stop().
     */
    protected Handler mainHandler = LiveMainHandler.createMainHandler();
    protected UserOnlineTimeTask mUserOnlineTask;
    /**
     * Copied into every request and, for cached failures, chooses between the suspended and active
     * status codes.
     */
    protected boolean suspend = false;

    /**
     * Only sent when isNewRecord is true.
     */
    private int chapterId;
    private String sectionId;

    //是否新的回放播放页
    private boolean isNewRecord;
    private int unitId;

    /**
     * Used only for the network check before caching a failed report.
     */
    private Context mContext;

    /**
     * A null or empty accUrl leaves updateUrl as "", which disables flushing of cached records.
     */
    public UserOnlineBll(Context context, LiveHttpAction liveHttpAction, String url, String accUrl, int interval, DataStorage liveData) {
        this.mContext = context;
        mHttpManager = new UserOnlineHttpManager(liveHttpAction);
        mUrl = url;
        if (!TextUtils.isEmpty(accUrl)) {
            updateUrl = accUrl;
        }
        mInterval = interval;
        mLiveData = liveData;
    }

    public void setChapterSectionId(int chapterId, String sectionId) {
        this.chapterId = chapterId;
        this.sectionId = sectionId;
    }

    public void setNewRecordInfo(boolean isNewRecord, int unitId) {
        this.isNewRecord = isNewRecord;
        this.unitId = unitId;
    }

    /**
     * 回放上传用户在线时长
     *
     * @param playTime 播放到当前视频第几秒(用户当前的播放进度)
     * @param status   课程状态
     */
    public void playBackSendUserOnline(final String playTime, final int status) {
        try {
            // A non-positive interval turns playback reporting off entirely.
            if (mInterval <= 0) {
                return;
            }
            if (mLiveData == null) {
                return;
            }
            UserOnLineRequestParam requestPrams = new UserOnLineRequestParam();
            requestPrams.setBizId(mLiveData.getPlanInfo().getBizId());
            requestPrams.setClassId("" + mLiveData.getCourseInfo().getClassId());
            requestPrams.setDottingTime("" + mLiveData.getRoomData().getServeNowTime());

            requestPrams.setPlayProgress(playTime);
            requestPrams.setFromType(4);
            requestPrams.setDuration(mInterval);
            requestPrams.setLive(false);
            requestPrams.setPlanStatus(status);
            requestPrams.setPlanId(mLiveData.getPlanInfo().getId());
            requestPrams.setSuspend(suspend);
            if (!XesStringUtils.isEmpty(mLiveData.getPlanInfo().getStuCouId())) {
                requestPrams.setStuCouId(mLiveData.getPlanInfo().getStuCouId());
            }

            requestPrams.setNewRecord(isNewRecord);
            if (isNewRecord) {
                requestPrams.setUnitId(unitId);
                requestPrams.setChapterId(chapterId);
                requestPrams.setSectionId(sectionId);
            }
            // On success, listeners get the same progress and status that were sent, and cached
            // live records are flushed with bizId 3. Failures are not cached, since savePushState
            // skips non-live requests.
            mHttpManager.uploadUserOnLine(mUrl, requestPrams, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    UserOnlineBridge.sendUserOnlineSuccess(UserOnlineBll.class, playTime, status);
                    uploadAllPushState(3);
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
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the request, such as a missing plan or course object,
            // is printed and reported to the crash reporter instead of being thrown to the player.
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * 回放静默上传用户时长 用户刚点击进直播间后
     *
     * @param planStatus
     * @param playTime   播放到当前视频第几秒(用户当前的播放进度)
     */
    public void playbackSendUserEnter(int planStatus, final String playTime) {
        // Unlike the periodic call, there is no interval or null check here; any exception,
        // including one from missing live data, is only printed.
        try {
            UserOnLineRequestParam requestPrams = new UserOnLineRequestParam();
            requestPrams.setBizId(mLiveData.getPlanInfo().getBizId());
            requestPrams.setClassId("" + mLiveData.getCourseInfo().getClassId());
            requestPrams.setDottingTime("" + mLiveData.getRoomData().getServeNowTime());
            requestPrams.setPlayProgress(playTime);
            requestPrams.setFromType(4);
            // Duration 0 marks this as the entry report, which is sent before any time has
            // accumulated.
            requestPrams.setDuration(0);
            requestPrams.setLive(false);
            requestPrams.setPlanStatus(planStatus);
            requestPrams.setPlanId(mLiveData.getPlanInfo().getId());
            requestPrams.setSuspend(suspend);
            if (!XesStringUtils.isEmpty(mLiveData.getPlanInfo().getStuCouId())) {
                requestPrams.setStuCouId(mLiveData.getPlanInfo().getStuCouId());
            }

            requestPrams.setNewRecord(isNewRecord);
            if (isNewRecord) {
                requestPrams.setUnitId(unitId);
                // Unlike the periodic playback report, chapter and section are only sent when set,
                // that is when chapterId is above 0 and sectionId is non-empty.
                if (chapterId > 0) {
                    requestPrams.setChapterId(chapterId);
                }
                if (!TextUtils.isEmpty(sectionId)) {
                    requestPrams.setSectionId(sectionId);
                }

            }

            mHttpManager.uploadUserOnLine(mUrl, requestPrams, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    uploadAllPushState(3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    /**
     * A stopped task keeps its flag forever, so a fresh task is needed. The old one is flagged and
     * its queued runs are removed so that two loops never run at once.
     */
    public void start() {
        if (mUserOnlineTask == null) {
            mUserOnlineTask = new UserOnlineTimeTask(this);
        } else {
            mUserOnlineTask.stopUpLoadTask();
            mainHandler.removeCallbacks(mUserOnlineTask);
            // 旧任务已停止，重新创建
            mUserOnlineTask = new UserOnlineTimeTask(this);
        }
        mainHandler.post(mUserOnlineTask);
    }

    /**
     * removeCallbacks drops queued runs, and the flag turns any later post of the same task into a
     * no-op.
     */
    public void stop() {
        if (mUserOnlineTask != null) {
            mUserOnlineTask.stopUpLoadTask();
        }
        mainHandler.removeCallbacks(mUserOnlineTask);
    }

    /**
     * False until the first live report is built, which makes that report's duration 0. It is
     * package-visible so that a subclass in this package can reset it.
     */
    boolean enterLiveSent;

    protected void sendUserOnline() {
        if (mLiveData != null) {
            String dottingTime = "" + mLiveData.getRoomData().getServeNowTime();
            int planStatus = 0;
            // A missing live status sends plan status 0.
            if (mLiveData.getLiveStatus() != null) {
                planStatus = getPlanStatus(mLiveData.getLiveStatus().getStreamMode());
            }
            // Final so the failure callbacks can cache exactly the request that was sent.
            final UserOnLineRequestParam requestPrams = new UserOnLineRequestParam();
            requestPrams.setBizId(mLiveData.getPlanInfo().getBizId());
            requestPrams.setClassId("" + mLiveData.getCourseInfo().getClassId());
            requestPrams.setDottingTime(dottingTime);
            requestPrams.setFromType(4);
            requestPrams.setDuration(enterLiveSent ? mInterval : 0);
            enterLiveSent = true;
            requestPrams.setLive(true);
            requestPrams.setPlanStatus(planStatus);
            requestPrams.setPlanId(mLiveData.getPlanInfo().getId());
            requestPrams.setSuspend(suspend);
            if (!XesStringUtils.isEmpty(mLiveData.getPlanInfo().getStuCouId())) {
                requestPrams.setStuCouId(mLiveData.getPlanInfo().getStuCouId());
            }
            mHttpManager.uploadUserOnLine(mUrl, requestPrams, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    uploadAllPushState(3);
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    // Both transport failures and error responses are cached locally to be sent
                    // later.
                    savePushState(requestPrams, requestPrams.getDottingTime());
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    savePushState(requestPrams, requestPrams.getDottingTime());
                }

            });
            // 重新postDelayed 下一次上传
            postDelayedIfNotFinish(mUserOnlineTask, mInterval * 1000);
        }
    }

    /**
     * bizId is an upload category passed by callers (3 everywhere here), not the plan's bizId. It
     * sends every record returned for the current server time in one request and clears the whole
     * table only on success.
     */
    private void uploadAllPushState(int bizId) {
        if (mLiveData == null || mLiveData.getRoomData() == null) {
            return;
        }
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        List<PushStateEntity> entityList = PushStateManager.getInstance().getPushStateAll(mLiveData.getRoomData().getServeNowTime());
        if (entityList == null || entityList.size() == 0) {
            Log.d("push_", "没有需要上传的数据");
            return;
        }
        UploadPushStateRequestParam requestPrams = new UploadPushStateRequestParam();
        requestPrams.setFromType(4);
        requestPrams.setBizId(bizId);
        // A user id that does not parse as an int is sent as 0.
        requestPrams.setStudentId(XesConvertUtils.tryParseInt(mLiveData.getUserInfo().getId(), 0));
        requestPrams.setDurationList(entityList);
        mHttpManager.uploadPushState(updateUrl, requestPrams, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PushStateManager.getInstance().clearPushStateTable();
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
    }

    /**
     * Merges one failed live report into the stored record for its plan. Non-live or null requests
     * and offline devices are skipped. An existing record is reused, otherwise a new one is
     * started at dottingTime.
     */
    private void savePushState(UserOnLineRequestParam requestParam, String dottingTime) {
        if (requestParam != null && (!requestParam.isLive())) {
            return;
        }
        if (requestParam == null || mContext == null || !NetworkUtils.isConnected(mContext)) {
            return;
        }
        PushStateEntity entity = PushStateManager.getInstance().getPushState(requestParam.getPlanId(), requestParam.isLive());
        if (entity == null) {
            entity = new PushStateEntity(XesConvertUtils.tryParseInt(requestParam.getPlanId(), 0), requestParam.isLive(),
                    XesConvertUtils.tryParseInt(requestParam.getStuCouId(), 0), XesConvertUtils.tryParseInt(requestParam.getClassId(), 0),
                    XesConvertUtils.tryParseInt(dottingTime, 0));
        }
        int lastTime = entity.getLastTime();
        if (lastTime != 0) {
            //最后一次更新和最近时间对比
            int time = XesConvertUtils.tryParseInt(dottingTime, 0) - lastTime;
            if (time <= 40) {
                return;
            }
            if (time > 120) {
                //时间间隔太久重新创建
                entity = new PushStateEntity(XesConvertUtils.tryParseInt(requestParam.getPlanId(), 0),
                        requestParam.isLive(), XesConvertUtils.tryParseInt(requestParam.getStuCouId(), 0),
                        XesConvertUtils.tryParseInt(requestParam.getClassId(), 0),
                        XesConvertUtils.tryParseInt(dottingTime, 0));
            }
        }
        String durationTime = entity.getDuration();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(durationTime)) {
            sb.append(durationTime);
            sb.append(",");
        }
        // Existing "6,6" with a suspended plan status 1 becomes "6,6,7".
        sb.append(getCurrentDuration(requestParam.isSuspend(), requestParam.getPlanStatus()));
        entity.setDuration(sb.toString());
        entity.setLastTime(XesConvertUtils.tryParseInt(dottingTime, 0));
        PushStateManager.getInstance().savePushState(entity);
    }

    /**
     * @param isSuspend  是否挂起
     * @param planStatus 课程状态
     * @return
     */
    private String getCurrentDuration(boolean isSuspend, int planStatus) {
        // Plan status 1 maps to 6 (7 when suspended), statuses 3 and 4 map to 1 (2 when
        // suspended), and any other status maps to 1.
        String str = "1";
        switch (planStatus) {
            case 1:
                str = isSuspend ? "7" : "6";
                break;
            case 3:
            case 4:
                str = isSuspend ? "2" : "1";
                break;
            default:
                str = "1";
                break;
        }
        return str;
    }

    /**
     * The delay is in milliseconds; sendUserOnline passes mInterval * 1000, so an interval of 30
     * waits 30000 ms.
     */
    public void postDelayedIfNotFinish(Runnable runnable, long milliSecond) {
        mainHandler.postDelayed(runnable, milliSecond);
    }

    public void onDestroy() {
        stop();
    }

    /**
     * Holds the owner weakly so that a queued run does not keep it alive. If the owner is
     * collected, run does nothing, and because rescheduling happens inside sendUserOnline, the
     * loop stops.
     */
    private static class UserOnlineTimeTask implements Runnable {
        boolean bStopupLoad = false;
        WeakReference<UserOnlineBll> onlineBllWeakReference;

        UserOnlineTimeTask(UserOnlineBll uploadTask) {
            onlineBllWeakReference = new WeakReference<>(uploadTask);
        }

        @Override
        public void run() {
            if (onlineBllWeakReference.get() != null && !bStopupLoad) {
                onlineBllWeakReference.get().sendUserOnline();
            }
        }

        public void stopUpLoadTask() {
            bStopupLoad = true;
        }
    }

    /**
     * 根据streamMode获取课程状态
     *
     * @param streamMode
     * @return
     */
    public static int getPlanStatus(int streamMode) {
        int planStatus = 0;
        switch (streamMode) {
            case 1:
                planStatus = 1;
                break;
            case 2:
                planStatus = 2;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                break;
        }
        return planStatus;
    }

}
