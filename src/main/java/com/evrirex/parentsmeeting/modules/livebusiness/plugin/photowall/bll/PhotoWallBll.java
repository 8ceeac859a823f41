/*
 * Runs one photo-wall interaction in a live room. start records the session's ids and time limit,
 * adds a PhotoWallPager over the live video, mutes live chat, starts a countdown that ticks once
 * per second and sends a randomly delayed report. The pager's listener then routes camera
 * permission checks, photo upload and answer submission back to this class. The startCamare flag
 * marks a running session and is shared by start, stop, closeOldPager and the submit result. stop
 * either releases at once or, for an "onTopic" stop, leaves an unfinished pager up, and view and
 * state changes are posted to LiveMainHandler, so they run in post order after the caller returns.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.bll;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange.FullChangeEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config.PhotoWallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.http.PhotoWallHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.view.PhotoWallPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class PhotoWallBll implements IPluginAction {
    private String TAG = this.getClass().getSimpleName();
    private Logger logger = LoggerFactory.getLogger(TAG);
    protected Context mContext;
    /**
     * 插件驱动
     */
    protected BaseLivePluginDriver baseLivePluginDriver;
    /**
     * 直播内核
     */
    protected ILiveRoomProvider liveRoomProvider;
    /**
     * Captured by getHttpManager the first time it runs, so setLiveHttpManager has to be called
     * before any report, upload or submit.
     */
    private LiveHttpManager liveHttpManager;
    private PhotoWallHttpManager httpManager;
    /**
     * Only stored and returned; nothing in this class reads either mode value.
     */
    private String mode;
    private String newMode = "";
    protected String interactId;
    private String from;
    /**
     * Copied from start and passed unchanged to the submit request.
     */
    private int gold;
    private int courseWareId;
    private int packageId;
    private String pageId;
    /**
     * Session length in seconds as given to start; together with mTimeLimit it yields the elapsed
     * time sent on submit.
     */
    protected int totalTime;
    /**
     * Seconds left; the countdown runnable decrements it once per tick and stops after it drops
     * below zero.
     */
    protected int mTimeLimit;
    private boolean localInitTopic;
    /**
     * True from the first start of a session until stop or closeOldPager clears it; while set, a
     * second start with the same interactId is ignored.
     */
    private boolean startCamare = false;
    /**
     * 拍照上墙view
     */
    protected PhotoWallPager photoWallPager;
    /**
     * 用户手动关闭
     */
    private boolean userClose = false;
    private boolean denyAudioClose = false;
    /**
     * Guards checkPermisson against a second permission check before the posted one has run;
     * checkRunnable, start and stop reset it.
     */
    private boolean camareStarting = false;
    /**
     * Request codes handed to the permission check for camera and audio.
     */
    private int cameraIntPermsion = 201;
    private int audioIntPermsion = 205;
    /**
     * Countdown text color; start resets it to dark grey and getCountDownTime may switch it to
     * red, after which it stays red for the session.
     */
    private int timeColor = Color.WHITE;
    /** 是否处于 full 状态 */
    private boolean fullScreen = false;
    /** 记录 stop 的调用来源 */
    private String stopMethod = "";

    public PhotoWallBll(Context context, BaseLivePluginDriver baseLivePluginDriver,
                        ILiveRoomProvider liveAndBackDebug) {
        this.mContext = context;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveAndBackDebug;
        // The action is registered here and again when start begins a session. stop unregisters
        // it.
        liveAndBackDebug.registerPluginAction(this);
    }

    public void setLiveHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void start(final String mInitModuleJsonStr, final String from, final String interactId,
                      final int gold, final int courseWareId, final int packageId, final String pageId,
                      final int mTimeLimit, final String method, final boolean localInitTopic) {
        // Full mode is switched off for the whole session; stop switches it back on.
        FullChangeEventBridge.fullEnable(getClass(), false);
        int delayTime = 0;
        // When fullScreen is set, adding the view is delayed by 1000 ms.
        if (fullScreen) {
            delayTime = 1000;
        }
        addLog("start, interactId = " + interactId + ", startCamare = " + startCamare);
        if (!startCamare) {
            startCamare = true;
            // Unregisters by action name first so the same action is not registered twice.
            liveRoomProvider.unRegisterPluginAction(getActionName());
            liveRoomProvider.registerPluginAction(this);
            this.interactId = interactId;
            this.from = from;
            this.gold = gold;
            this.courseWareId = courseWareId;
            this.packageId = packageId;
            this.pageId = pageId;
            this.totalTime = mTimeLimit;
            this.mTimeLimit = mTimeLimit;
            this.localInitTopic = localInitTopic;
            // Flags from a previous session are reset so they do not carry into this one.
            userClose = false;
            timeColor = Color.parseColor("#333333");
            camareStarting = false;
            // Posted even with a zero delay, so the pager is created on the main handler after
            // start returns.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addView();
                }
            }, delayTime);
            Random random = new Random();
            // The report delay is one of 0, 1000, 2000, 3000 or 4000 ms, spreading report requests
            // over up to four seconds.
            final int randomInt = random.nextInt(5) * 1000;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photowallReport(mInitModuleJsonStr);
                }
            }, randomInt);
        } else if (!interactId.equals(this.interactId)) {
            this.interactId = interactId;
            closeOldPager();
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start(mInitModuleJsonStr, from, interactId, gold, courseWareId,
                            packageId, pageId, mTimeLimit, method, localInitTopic);
                }
            }, 1000);
        }
    }

    /** 浏览直播report */
    private void photowallReport(String initJson) {
        // No "report" URL in the init JSON means no report is sent.
        String reportUrl = LivePluginConfigUtil.getStringValue(initJson, "report");
        if (XesStringUtils.isEmpty(reportUrl)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            DataStorage dataStorage = liveRoomProvider.getDataStorage();
            jsonObject.put("interactionId", interactId);
            // Plan and student ids are parsed to ints, falling back to 0 when they are not
            // numeric.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getId(), 0));
            jsonObject.put("bizId", 3);
            jsonObject.put("stuId", XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), 0));
            jsonObject.put("classId", dataStorage.getCourseInfo().getClassId());
            getHttpManager().report(reportUrl, jsonObject, new AbstractBusinessDataCallBack() {

                @Override
                public void onDataSucess(Object... objects) {
                    XesLog.dt(TAG, "photowallReport:onDataSucess");
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    XesLog.dt(TAG, "photowallReport:onDataFail:errStatus=" + errStatus + ",failMsg=" + failMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(String method) {
        FullChangeEventBridge.fullEnable(getClass(), true);
        addLog("stop,userClose == " + userClose + ",startCamare == " + startCamare);
        // Cleared even when no session runs, so a later camera request is not blocked.
        camareStarting = false;
        // Only the first stop of a session does the rest; later calls return here.
        if (!startCamare) {
            return;
        }
        startCamare = false;
        // Kept for releaseBll, which may run later from the submit result and passes it to
        // closePhotoPager.
        stopMethod = method;
        // Any method other than "onTopic", including null or empty, tears the pager down now; an
        // "onTopic" stop keeps an unfinished pager open so the student can still submit.
        if (TextUtils.isEmpty(method) || !method.equals("onTopic")) {
            releaseBll();
        } else {
            checkViewState();
        }
        //开启直播消息
        disableLiveMessage(false);
        //关闭题目
        QuestionActionBridge.questionCloseEvent(getClass(), "photo_wall", interactId, false, localInitTopic);
        // Unregistered last, by name, matching the registration done in start.
        liveRoomProvider.unRegisterPluginAction(getActionName());
    }

    private void releaseBll() {
        addLog("releaseBll");
        // Stops the countdown so it no longer updates a pager that is about to be released.
        if (mRunnableCountTime != null) {
            LiveMainHandler.removeCallbacks(mRunnableCountTime);
        }
        //关闭连麦
        releaseExpandGroup();
        closePhotoPager(stopMethod);
        // Gives the camera back after the pager has been scheduled for removal.
        DeviceOccupyBridge.occupyChangeCamera(getClass(), false);
    }

    /**
     * Resets camareStarting only after the check has run, so checkPermisson ignores further
     * requests while this one is pending.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkPermissionList();
            camareStarting = false;
        }
    };

    /**
     * 检测相机和录音权限是否开启
     */
    private void checkPermissionList() {
        // Holds the permissions still denied; onGuarantee removes one entry per grant and starts
        // the camera when the list empties. Example: audio and camera both denied give two
        // entries, and the camera starts only after the second grant.
        final List<String> deniedPermissions = new ArrayList<String>();
        deniedPermissions.addAll(
                XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
                    @Override
                    public void onFinish() {
                        logger.i("onFinish()");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        logger.i("onDeny()");
                        denyAudioClose = true;
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        logger.i("onGuarantee()");
                        if (deniedPermissions.size() > 0) {
                            deniedPermissions.remove(0);
                        }
                        if (deniedPermissions.isEmpty()) {
                            logger.i("开启了拍照权限");
                            startCamera();
                        }
                    }
                }, audioIntPermsion, cameraIntPermsion));
        // Both already granted: start the camera at once without waiting for a callback.
        if (deniedPermissions.isEmpty()) {
            startCamera();
        }
    }

    private void startCamera() {
        // Does nothing without a pager; otherwise marks the camera occupied and opens the preview
        // 1500 ms later.
        if (photoWallPager != null) {
            DeviceOccupyBridge.occupyChangeCamera(getClass(), true);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pager may have been released during the delay.
                    if (photoWallPager == null) {
                        return;
                    }
                    // isStartCamera makes the group-class interactive notice go out once per
                    // camera start; releaseExpandGroup clears it.
                    if (!isStartCamera) {
                        GroupClassActionBridge.businessInteractive(getClass(), true);
                        isStartCamera = true;
                    }
                    photoWallPager.initCameraPreview();
                }
            }, 1500);
        }
    }

    /**
     * 创建拍照照片墙控制器
     */
    protected void createPhotoView() {
        photoWallPager = new PhotoWallPager(mContext, baseLivePluginDriver, liveRoomProvider);
    }

    /**
     * 添加ViewPager拍照view
     */
    protected void addView() {
        // Creates a fresh pager on each call; releasing an earlier one happens in closeOldPager or
        // closePhotoPager.
        createPhotoView();
        photoWallPager.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
            @Override
            public void onClose(BaseLivePluginView basePagerViewGroup) {
                // Marks the close as the user's before stop runs, then stores liveid and
                // interactId under "sp_live_photowall" in shared data.
                userClose = true;
                stop("user close");
                try {
                    JSONObject jsonObject = new JSONObject();
                    DataStorage dataStorage = liveRoomProvider.getDataStorage();
                    jsonObject.put("liveid", dataStorage.getPlanInfo().getId());
                    jsonObject.put("interactId", interactId);

                    ShareDataManager.getInstance().put("sp_live_photowall", jsonObject + "", 1);
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
            }
        });
        photoWallPager.setPhotoPagerListener(photoPagerListener);
        photoWallPager.setInteractId(interactId);
        QuestionActionBridge.questionPublishEvent(getClass(), "photo_wall", interactId, localInitTopic);
        // The pager goes into the live video region, at the view level configured for
        // "photo_wall_view".
        LiveViewRegion videoRegion = new LiveViewRegion("live_video");
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("photo_wall_view");
        liveRoomProvider.addView(baseLivePluginDriver, photoWallPager, viewLevel, videoRegion);
        //禁言直播消息
        disableLiveMessage(true);
        PhotoWallLog.snoShow(mContext, liveRoomProvider.getDLLogger(), interactId);
        // Starts the countdown, which reposts itself every 1000 ms.
        if (photoWallPager != null) {
            //启动倒计时线程
            LiveMainHandler.post(mRunnableCountTime);
        }
    }

    /**
     * 关闭上个拍照墙pager
     */
    private void closeOldPager() {
        addLog("closeOldPager, startCamera == " + startCamare);
        // Runs posted, so startCamare stays true until this runnable executes; the 1000 ms retry
        // in start relies on that ordering.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                startCamare = false;
                LiveMainHandler.removeCallbacks(mRunnableCountTime);
                // Unlike closePhotoPager, a pager not attached to a parent is left untouched here.
                if (photoWallPager != null && photoWallPager.getParent() != null) {
                    liveRoomProvider.removeView(photoWallPager);
                    photoWallPager.setPhotoPagerListener(null);
                    photoWallPager.release(true);
                    photoWallPager = null;
                }
                // Listeners get closePager here, not releaseComplete.
                if (bllStateListener != null) {
                    bllStateListener.closePager();
                }
            }
        });
    }

    private void checkViewState() {
        if (photoWallPager != null) {
            showToast("老师已结束作答");
            // The pager reports whether its view is finished; only then is the session released
            // now, otherwise release waits for onSubmitResult.
            boolean viewFinish = photoWallPager.checkViewState();
            if (viewFinish) {
                releaseBll();
            }
        }
    }

    public void closePhotoPager(String method) {
        PhotoWallLog.snoEndShow(liveRoomProvider.getDLLogger(), interactId);
        // Release is posted, and releaseComplete is sent even when no pager existed.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (photoWallPager != null) {
                    if (photoWallPager.getParent() != null) {
                        liveRoomProvider.removeView(photoWallPager);
                    }
                    photoWallPager.setPhotoPagerListener(null);
                    photoWallPager.release(true);
                    photoWallPager = null;
                }
                if (bllStateListener != null) {
                    bllStateListener.releaseComplete();
                }
            }
        });
    }

    private PhotoWallPager.PhotoPagerListener photoPagerListener = new PhotoWallPager.PhotoPagerListener() {
        @Override
        public void onPageClose() {
            stop("onPageClose");
        }

        @Override
        public void onStartCamera() {
            checkPermisson();
        }

        @Override
        public void onUploadImg(String imgPath, XesStsUploadListener uploadListener) {
            // The upload result goes straight to the pager's listener.
            getHttpManager().uploadPhotoImage(mContext, imgPath, uploadListener);
        }

        @Override
        public void onSubmitCallBack(String mImgUrl, AbstractBusinessDataCallBack callBack) {
            submitPhotoWallPic(mImgUrl, callBack);
        }

        @Override
        public void onOpenLiveMessage() {
            disableLiveMessage(false);
        }

        @Override
        public void onSubmitResult(boolean success, boolean finish) {
            // A result that ends a still running session goes through stop, which also restores
            // full mode and live messages and closes the question; after the teacher's stop only
            // the pager is left to release.
            if (finish || success) {
                if (startCamare) {
                    stop("onSubmitResult");
                } else {
                    releaseBll();
                }
            }
        }

        @Override
        public void onGoBackStartView() {
            // Going back to the start view only ends the group-class interaction; the session
            // keeps running.
            releaseExpandGroup();
        }
    };

    protected void checkPermisson() {
        // Ignores repeat camera requests while a check is pending; checkRunnable clears the flag.
        if (camareStarting) {
            return;
        }
        camareStarting = true;
        LiveMainHandler.post(checkRunnable);
    }

    protected void submitPhotoWallPic(String imgPath, AbstractBusinessDataCallBack callBack) {
        // The submit URL comes from the "submit" key of the init JSON.
        String url = LivePluginConfigUtil.getStringValue(baseLivePluginDriver.getInitModuleJsonStr(),
                "submit");
        // Elapsed seconds are totalTime minus the seconds left; for example totalTime 60 with 45
        // left sends 15.
        getHttpManager().submitPhotoWallPicture(url, interactId,
                courseWareId, packageId, pageId, (totalTime - mTimeLimit), imgPath, 0, liveRoomProvider, callBack);
    }

    public void onResume() {
        addLog("onResume, interactId == " + interactId + ", startCamare == " + startCamare);
        if (photoWallPager != null) {
            photoWallPager.onResume();
        }
    }

    public void onPause() {
        addLog("onPause, interactId == " + interactId + ", startCamare == " + startCamare);
        if (photoWallPager != null) {
            photoWallPager.onPause();
        }
    }

    protected PhotoWallHttpManager getHttpManager() {
        // Built once on first use and reused for every later request.
        if (httpManager == null) {
            httpManager = new PhotoWallHttpManager(liveHttpManager);
        }
        return httpManager;
    }

    public void showToast(String content) {
        // Primary users get BigLiveToast, all others the standard toast.
        if (isPrimary()) {
            BigLiveToast.showToast(content, isPrimary());
        } else {
            XesToastUtils.showToast(content);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage());
    }

    public void setModeState(String newMode) {
        this.newMode = newMode;
    }

    private void releaseExpandGroup() {
        // Sends the end notice only when startCamera sent the start notice.
        if (isStartCamera) {
            //关闭连麦
            GroupClassActionBridge.businessInteractive(getClass(), false);
            isStartCamera = false;
        }
    }

    private StringBuilder getCountDownTime() {
        StringBuilder countTime;
        // Negative limits are shown by their absolute value and marked red.
        int timeLimit = mTimeLimit;
        boolean negative = false;
        if (timeLimit < 0) {
            negative = true;
            timeLimit = Math.abs(timeLimit);
        }
        long day;
        long hour;
        long minute;
        long second;
        // "day" holds whole minutes and second the remainder; hour and minute then split the
        // minutes. Example: 3725 s gives day 62, second 5, hour 1, minute 2, shown as "01:02:05".
        day = timeLimit / 60;
        second = timeLimit % 60;
        hour = day / 60;
        minute = day % 60;
        String secondStr = String.valueOf(second);
        String minuteStr = String.valueOf(minute);
        String hourStr = String.valueOf(hour);
        // If formatting fails, the unpadded values computed above remain.
        try {
            secondStr = String.format("%02d", second);
            minuteStr = String.format("%02d", minute);
            hourStr = String.format("%02d", hour);
        } catch (Exception e) {
        }
        // Under an hour the text is mm:ss and turns red below 30 seconds, e.g. 25 gives "00:25" in
        // red; at an hour or more it turns red only when negative.
        if (hour == 0) {
            countTime = new StringBuilder("" + minuteStr + ":" + secondStr + "");
            if (negative || timeLimit < 30) {
                timeColor = Color.RED;
            }
        } else {
            countTime = new StringBuilder("" + hourStr + ":" + minuteStr + ":" + secondStr + "");
            if (negative) {
                timeColor = Color.RED;
            }
        }
        return countTime;
    }

    private Runnable mRunnableCountTime = new Runnable() {
        @Override
        public void run() {
            // At 0 the tick still shows "00:00" and decrements to -1, so this branch ends the
            // countdown on the following tick.
            if (mTimeLimit < 0) {
                // 取消倒计时
                LiveMainHandler.removeCallbacks(this);
            } else {
                // 每次加载跟新倒计时
                if (photoWallPager != null) {
                    photoWallPager.setTime(getCountDownTime().toString(), timeColor, mTimeLimit);
                }
                mTimeLimit--;
                LiveMainHandler.postDelayed(this, 1000);
            }
        }

    };

    /**
     * Set once startCamera has sent the group-class interactive notice.
     */
    private boolean isStartCamera;
    /**
     * Last mute state actually applied; it changes only inside the posted runnable.
     */
    private boolean mDisableLiveMessage;

    /**
     * 1.禁用直播聊天
     *
     * @param disable
     */
    public void disableLiveMessage(final boolean disable) {
        // Same state as last applied means no event. Because the flag changes only when the
        // runnable runs, two calls made before then can both post.
        if (mDisableLiveMessage == disable) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 1 mutes live chat, 0 restores it.
                MessageActionBridge.questionShow(PhotoWallBll.class, disable ? 1 : 0);
                mDisableLiveMessage = disable;
                addLog(disable ? "拍照上墙禁言" : "拍照上墙放开禁言");
            }
        });
    }

    /**
     * stop 回调
     */
    public interface BllStateListener {
        /**
         * Sent after closeOldPager removes the previous pager.
         */
        void closePager();

        /** 释放完成 */
        void releaseComplete();
    }

    /**
     * Optional; every notification checks it for null first.
     */
    BllStateListener bllStateListener;

    public void setBllStateListener(BllStateListener listener) {
        this.bllStateListener = listener;
    }

    protected DLLoggerToDebug mDLLoggerToDebug;

    private void addLog(String log) {
        // Skips logging when there is no DLLogger or the text is empty; the debug logger is
        // created on first use.
        if (liveRoomProvider != null && liveRoomProvider.getDLLogger() != null && !TextUtils.isEmpty(log)) {
            if (mDLLoggerToDebug == null) {
                mDLLoggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "photoWallLog");
            }
            mDLLoggerToDebug.d(log);
        }
    }

    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        // Only "remind_tips_action" is answered; any other action returns the data unchanged.
        String action = pluginActionData.getString("action");
        if (!TextUtils.isEmpty(action) && action.equals("remind_tips_action")) {
            boolean showRemin = false;
            if (photoWallPager != null) {
                // show_remind is true only when a pager exists and its view state is 0; without a
                // pager it is false.
                int viewState = photoWallPager.getViewState();
                showRemin = viewState == 0;
            }
            pluginActionData.putBoolean("show_remind", showRemin);
        }
        return pluginActionData;
    }

    @Override
    public String getActionName() {
        // The name that start and stop use to unregister this action.
        return "photo_wall_action";
    }
}
