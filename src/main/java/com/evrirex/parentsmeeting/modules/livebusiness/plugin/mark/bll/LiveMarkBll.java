/*
 * Live-class marking: a click captures the current video frame, uploads the image, and then
 * creates a mark on the server with the frame's SEI time and playback position. Every state setter
 * (video ready, class ready, in class, cooldown) recomputes one enable flag and pushes it to the
 * media controller, so the button is usable only when all conditions hold. A click sets isMarking
 * and starts a 15-second cooldown. The screenshot callback feeds requestUploadImage,
 * onUploadSuccess calls requestCreateLiveMark, and the HTTP result ends in markSucceed or
 * markFail. Failure clears the marking flag and cancels the cooldown at once, while success lets
 * the cooldown expire.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll;

import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.http.LiveMarkHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener.ILiveMarkUpload;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.log.LiveMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.utils.LiveMarkUploadHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.File;

public class LiveMarkBll extends BaseLiveMarkBll implements ILiveMarkUpload {
    /** TAG */
    private String TAG = LiveMarkBll.class.getSimpleName();
    private LiveHttpManager mLiveHttpManager;
    /** 日志工具 */
    private DLLoggerToDebug mDebugLog;
    private LiveMarkLog mLiveMarkLog;

    /** 防抖按钮 */
    private Handler mHander;
    private Runnable mRunnable;
    /**
     * Cooldown in milliseconds: 15 * 1000 = 15000, passed to postDelayed.
     */
    private static final long MARK_DELAY_TIME = 15*1000;

    /** 是否在标记中 */
    private boolean isMarking;
    /** 上传助手 */
    private LiveMarkUploadHelper mLiveMarkUploadHelper;
    private LiveMarkHttpManager mLiveMarkHttpManager;
    /** smv准备 */
    private boolean isVideoReady;
    /** 上课前 */
    private boolean isClassReady;
    /** 上下课状态 */
    private boolean isInClass;
    /** 防抖动计时状态 */
    private boolean isCounting;
    /** 聊天区域打开 */
    private boolean isOnChat;
    /** 视频帧时间 */
    private long mVideoFrameTime;
    /**视频当前播放时间*/
    private long mVideoCurrentPosition;

    public LiveMarkBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, String
            initModuleJsonStr) {
        super(liveRoomProvider, baseLivePluginDriver, initModuleJsonStr);

        //对象初始化
        mLiveHttpManager = liveRoomProvider.getHttpManager();

        DLLoggerToDebug logToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mDebugLog = logToDebug;
        mLiveMarkLog = new LiveMarkLog(liveRoomProvider.getDLLogger());
        //方法调用
        initCountTime();
        // initData announces the mark button as shown; whether it is enabled is pushed separately
        // by setMarkEnable.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        MediaControllerEventBridge.liveMarkShow(LiveMarkBll.class, true);
    }

    @Override
    public void setVideoReady(boolean smvReady) {
        XesLog.dt(TAG, "setVideoReady() videoReady=" + smvReady);
        isVideoReady = smvReady;
        setMarkEnable();
    }

    @Override
    public void setClassReady(boolean classReady) {
        XesLog.dt(TAG, "setClassReady() classReady=" + classReady);
        isClassReady = classReady;
        setMarkEnable();
    }

    @Override
    public void setInClass(boolean inClass) {
        XesLog.dt(TAG, "setInClass() inClass=" + inClass);
        isInClass = inClass;
        setMarkEnable();
    }

    private void setIsCounting(boolean counting) {
        XesLog.dt(TAG, "setIsCounting() counting=" + counting);
        isCounting = counting;
        setMarkEnable();
    }

    /**
     * 设置标记按钮展示否
     * */
    private void setMarkEnable() {
        // Example: video ready, class ready and in class, but a cooldown running, gives false;
        // once the runnable clears isCounting, the same inputs give true.
        boolean enable = !isCounting && isClassReady && isVideoReady && !isOnChat && isInClass;
        mDebugLog.d("setMarkEnable() enable=" + enable);
        MediaControllerEventBridge.liveMarkEnable(LiveMarkBll.class, enable);
    }

    /**
     * 单击事件
     * */
    @Override
    public void doMarkClickEvent() {
        mDebugLog.d("doMarkClick()");
        // isMarking blocks further clicks until markSucceed or markFail clears it. This is
        // independent of the cooldown, which can end first if the upload or request is slow.
        if (isMarking) {return;}
        isMarking = true;
        startCountTime();
        //统计
        mLiveMarkLog.mark();
        //方法调用
        screenshot();
    }

    /**
     * 截图
     */
    private void screenshot() {
        PlayerActionBridge.screenshot(LiveMarkBll.class, 57, false);
    }

    /**
     * 截屏回调
     * */
    @Override
    public void onReceiveScreenshot(final String filePath, long seiTime, long currentPosition) {
        XesLog.dt(TAG, "onReceiveScreenshot() seiTime=" + seiTime + " ;currentPosition" + currentPosition);
        mDebugLog.d("onReceiveScreenshot() filePath=" + filePath + ";seiTime=" + seiTime + ";currentPosition=" +
                currentPosition);
        // Both times are kept in fields because the upload callbacks carry only the image URL;
        // onUploadSuccess and requestCreateLiveMark read them back.
        this.mVideoFrameTime = seiTime;
        this.mVideoCurrentPosition = currentPosition;

        // An empty path, or a path whose file does not exist, counts as a failed mark, so the flag
        // and cooldown are reset instead of uploading.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // 上传图片
                requestUploadImage(file);
            } else {
                // 生成图片失败
                markFail("screenshot callback file null");
            }
        } else {
            // 生成图片失败
            markFail("screenshot callback filePath null");
        }
    }

    /**
     * 上传截屏
     * */
    private void requestUploadImage(File file) {
        // The helper is created on the first upload and reused; it reports back to this object
        // through the ILiveMarkUpload callbacks.
        if (mLiveMarkUploadHelper == null) {
            mLiveMarkUploadHelper = new LiveMarkUploadHelper(this);
        }
        mLiveMarkUploadHelper.uploadImage(mContext, file);
    }

    /** 创建标记 */
    private void requestCreateLiveMark(String imageUrl, long seiTime) {
        if (mLiveMarkHttpManager == null) {
            mLiveMarkHttpManager = new LiveMarkHttpManager(mLiveHttpManager, mInitModuleJsonStr);
        }
        final int stuCouId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        final String livePlanId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        // The record-live flag is sent as an int: true maps to 1, and false or a lookup exception
        // maps to 0.
        final int isRecordLive = isRecordLive()?1:0;
        // Uses the position stored by the latest screenshot callback, alongside the SEI time
        // passed in.
        final long videoTime = mVideoCurrentPosition;
        mLiveMarkHttpManager.createMark(stuCouId, livePlanId, imageUrl, seiTime, isRecordLive, videoTime,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        markSucceed();
                    }
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        markFail("onPmFailure");
                    }
                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        markFail("onPmError");
                    }
                });
    }

    @Override
    public void onUploadProgress(int percent) {
        XesLog.d(TAG, "onUploadProgress() percent=" + percent);
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        mDebugLog.d("onUploadSuccess imageUrl=" + imageUrl);
        requestCreateLiveMark(imageUrl, mVideoFrameTime);
    }

    @Override
    public void onUploadFail(String message) {
        isMarking = false;
        markFail("onUploadFail");
    }

    /** 标记成功 */
    public void markSucceed() {
        mDebugLog.d("markSucceed");
        isMarking = false;
        // The preference defaults to true, so the first success shows the longer message and then
        // stores false; every later success shows the short one.
        boolean isShowSucToast = ShareDataManager.getInstance().getBoolean("sp_livevideo_mark_suc_show",
                true, 1);
        if (!isShowSucToast) {
            BigLiveToast.showToast("标记成功", true);
        } else {
            BigLiveToast.showToast("标记成功可在回放中查看", true);
            ShareDataManager.getInstance().put("sp_livevideo_mark_suc_show", false,
                    1);
        }
    }

    /** 标记失败 */
    public void markFail(String method) {
        XesLog.dt(TAG, "markFail() method=" + method);
        mDebugLog.d("markFail method:" + method);
        BigLiveToast.showToast("标记失败", true);
        isMarking = false;
        // Removing the pending runnable and clearing isCounting re-enables the button at once,
        // provided all other conditions hold.
        stopCountTime();
    }


    private void initCountTime() {
        // A Handler built with no arguments binds to the current thread's Looper, so this object
        // must be constructed on a thread that has one.
        mHander = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                setIsCounting(false);
            }
        };
    }
    private void startCountTime() {
        setIsCounting(true);
        if (mHander != null && mRunnable != null) {
            // Each click posts the same runnable; stopCountTime removes every pending post of it.
            mHander.postDelayed(mRunnable,MARK_DELAY_TIME );
        }
    }
    private void stopCountTime() {
        setIsCounting(false);
        if (mHander != null && mRunnable != null) {
            mHander.removeCallbacks(mRunnable);
        }
    }
}
