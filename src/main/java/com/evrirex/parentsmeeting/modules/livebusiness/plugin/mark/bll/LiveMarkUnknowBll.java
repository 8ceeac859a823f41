/*
 * Handles one kind of live mark from click to server. A click asks the player for a screenshot,
 * but only when both the class and the video are ready and no accepted click came in the last
 * three seconds. The screenshot callback uploads the image file through a helper that is given
 * this object as its listener. A successful upload then creates the mark over HTTP, sending the
 * frame's SEI time and that time's offset from the plan start. Every outcome ends in a success or
 * failure toast, and upload success and each earlier failure also write a mark log entry.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.http.LiveMarkHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener.ILiveMarkUpload;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.log.LiveMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.utils.LiveMarkUploadHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.File;

public class LiveMarkUnknowBll extends BaseLiveMarkBll implements ILiveMarkUpload {
    /** 标记间隔，控制成在一定时间段内只能标记一次 */
    private static final long MARK_DELAY_TIME = 3 * 1000;

    private LiveMarkUploadHelper mLiveMarkUploadHelper;
    private LiveMarkHttpManager mLiveMarkHttpManager;

    private static final String TAG = LiveMarkUnknowBll.class.getSimpleName();
    private DLLoggerToDebug mDLLog;
    /** 是否是主视频 */
    private boolean isPrimaryLive;
    /**
     * Time of the last click that really requested a screenshot. It starts at zero, so the first
     * click is never throttled.
     */
    private long mLastMarkClickTime = 0;

    private boolean isVideoReady;
    private boolean isClassReady;
    private LiveMarkLog mLiveMarkLog;
    private LiveHttpManager mLiveHttpManager;


    /**
     * Plan start stamp, read once at construction. It is subtracted from each screenshot's SEI
     * time to give the mark offset.
     */
    private long mStartTime;

    public LiveMarkUnknowBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver livePluginDriver, String jsonStr) {
        super(liveRoomProvider, livePluginDriver, jsonStr);
        // 是否是主视频，决定是通过Message还是Controller发事件
        isPrimaryLive = LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage());
        mLiveHttpManager = liveRoomProvider.getHttpManager();
        mDLLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mLiveMarkLog = new LiveMarkLog(liveRoomProvider.getDLLogger());

        mStartTime = liveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
    }

    @Override
    public void setInClass(boolean inClass) {
        // Primary rooms show or hide the mark entry through the message bridge, and other rooms
        // through the media-controller bridge. Both get the same in-class flag.
        if (isPrimaryLive) {
            MessageActionBridge.showUnknown(getClass(), inClass);
        } else {
            MediaControllerEventBridge.markUnknowShow(getClass(), inClass);
        }
    }

    @Override
    public void setClassReady(boolean isClassReady) {
        this.isClassReady = isClassReady;
    }

    @Override
    public void setVideoReady(boolean isVideoReady) {
        this.isVideoReady = isVideoReady;
    }


    @Override
    public void doMarkClickEvent() {
        mDLLog.d("doMarkClickEvent()");
        // With the last accepted click at 10000 ms, a click at 12000 ms gives 2000 < 3000 and is
        // refused with a toast, while a click at 13000 ms passes.
        if (System.currentTimeMillis() - mLastMarkClickTime < MARK_DELAY_TIME) {
            BigLiveToast.showToast("不要频繁标记哦", true);
            return;
        }
        boolean isReady = isVideoReady && isClassReady;
        if (isReady) {
            // The time is stored only once a screenshot is really requested, so clicks refused for
            // not being ready don't start the three-second window.
            mLastMarkClickTime = System.currentTimeMillis();
            PlayerActionBridge.screenshot(LiveMarkBll.class, 57, false);
        } else {
            BigLiveToast.showToast("主讲上课后可标记", true);
        }
    }

    private long mVideoFrameTime;

    private long mVideoCurrentPosition;


    @Override
    public void onReceiveScreenshot(String filePath, long seitime, long currentPosition) {
        mDLLog.d("onReceiveScreenshot() filePath=" + filePath + ";seiTime=" + seitime + ";currentPosition="
                + currentPosition);
        // Only the SEI time is used: it is kept as the frame time for the create request, and the
        // offset is that time minus the plan start. currentPosition is only logged.
        mVideoFrameTime = seitime;
        mVideoCurrentPosition = seitime - mStartTime;
        // An empty path and a path to a missing file both fail the mark at once and log it with an
        // empty image URL. Only an existing file goes on to upload.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                requestUploadImage(file);
            } else {
                markFail("screenshot callback file null");
                addMarkLog("");
            }
        } else {
            markFail("screenshot callback filePath null");
            addMarkLog("");
        }
    }

    private void requestUploadImage(File file) {
        // The helper is created on the first upload and reused after that.
        if (mLiveMarkUploadHelper == null) {
            mLiveMarkUploadHelper = new LiveMarkUploadHelper(this);
        }
        mLiveMarkUploadHelper.uploadImage(mContext, file);
    }


    /**
     * 创建标记
     */
    private void requestCreateLiveMark(String imageUrl, long seiTime) {
        // Built on first use from the live HTTP manager and the module's init JSON, then reused
        // for later marks.
        if (mLiveMarkHttpManager == null) {
            mLiveMarkHttpManager = new LiveMarkHttpManager(mLiveHttpManager, mInitModuleJsonStr);
        }
        int businessId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        // The offset is always sent, but its flag is 1 only for recorded lives and 0 otherwise.
        int isUseOffset = isRecordLive() ? 1 : 0;
        long offset = mVideoCurrentPosition;
        mLiveMarkHttpManager.createMark(businessId, planId, imageUrl, seiTime, isUseOffset, offset,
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

    /**
     * 图片上传进度回调
     */
    @Override
    public void onUploadProgress(int progress) {
        XesLog.d(TAG, "onUploadProgress() percent=" + progress);
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        mDLLog.d("onUploadSuccess imageUrl=" + imageUrl);
        // The log is written with the uploaded URL before the create request, so it records the
        // upload whatever the create call later returns.
        addMarkLog(imageUrl);
        requestCreateLiveMark(imageUrl, mVideoFrameTime);
    }

    @Override
    public void onUploadFail(String msg) {
        // An upload failure ends the flow here: no create request is sent, and the log gets an
        // empty URL.
        markFail("onUploadFail");
        addMarkLog("");
    }

    /**
     * 标记成功处理
     */
    public void markSucceed() {
        mDLLog.d("markSucceed");
        // 是否展示过标记成功
        boolean isShowMarkSuc = ShareDataManager.getInstance().getBoolean("sp_livevideo_mark_suc_show",
                true, 1);
        if (!isShowMarkSuc) {
            BigLiveToast.showToast("标记成功", true);
        } else {
            BigLiveToast.showToast("标记成功可在回放中查看", true);
            // 记录标记成功提示已经展示过
            ShareDataManager.getInstance().put("sp_livevideo_mark_suc_show", false,
                    1);
        }
    }

    public void markFail(String method) {
        XesLog.d(TAG, "markFail() method=" + method);
        mDLLog.d("markFail method:" + method);
        BigLiveToast.showToast("标记失败", true);
    }

    protected void addMarkLog(String imgUrl) {
        try {
            // Treating the offset as seconds, 3725 gives hours 3725/3600 = 1, minutes 3725/60 = 62
            // and then 62 % 60 = 2, and seconds 3725 % 60 = 5, so showTime is "01:02:05".
            long offset = mVideoCurrentPosition;
            long positionMin = offset / 60;
            long positionSecond = offset % 60;
            long positionHour = offset / 3600;
            DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
            long sysTime = dataStorage.getRoomData().getServeNowTime();
            String plantId = dataStorage.getPlanInfo().getId();
            String userId = dataStorage.getUserInfo().getId();

            String showTime = String.format("%02d:%02d:%02d", positionHour, positionMin % 60, positionSecond);
            mLiveMarkLog.markUnknow(plantId, userId, showTime, sysTime, 1, imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
