/*
 * A marking variant that records the video's playback position rather than its SEI time and sends
 * marks through createBackMark. Clicks are throttled by timestamp instead of by an enable flag:
 * within three seconds of the last accepted click, a toast is shown and nothing else happens. An
 * accepted click requests a screenshot, its callback uploads the image, and upload success logs
 * the mark and creates it on the server. Each failure before the server call writes a mark log
 * with an empty image URL. In-class state toggles the mark entry in the message area or the media
 * controller, depending on whether the room is primary.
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

public class LiveMarkUnknowBackBll extends BaseLiveMarkBll implements ILiveMarkUpload {
    private static final String TAG = LiveMarkUnknowBackBll.class.getSimpleName();
    private boolean isPrimaryLive;
    private LiveHttpManager mLiveHttpManager;
    /** 日志工具 */
    private DLLoggerToDebug mDebugLog;

    private LiveMarkLog mLiveMarkLog;
    /** 防抖按钮 */
    private long mLastMarkClickTime = 0L;
    /**
     * Throttle window in milliseconds: 3 * 1000 = 3000.
     */
    private static final long MARK_DELAY_TIME = 3 * 1000;

    private LiveMarkUploadHelper mLiveMarkUploadHelper;
    private LiveMarkHttpManager mLiveMarkHttpManager;
    /** smv准备 */
    private boolean isVideoReady;
    /** 上课前 */
    private boolean isClassReady;
    /** 视频帧时间 */
    private long mVideoFrameTime;

    public LiveMarkUnknowBackBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, String
            initModuleJsonStr) {
        super(liveRoomProvider, baseLivePluginDriver, initModuleJsonStr);

        // Read once at construction; setInClass uses it to pick where the mark entry is shown.
        isPrimaryLive = LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage());

        //对象初始化
        mLiveHttpManager = liveRoomProvider.getHttpManager();
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mLiveMarkLog = new LiveMarkLog(liveRoomProvider.getDLLogger());
    }

    /**
     * 设置上下课状态后,给予子类次位置做入口，进行不同处理
     */
    @Override
    public void setInClass(boolean inClass) {
        // This setter changes visibility directly: primary rooms show the entry through the
        // message bridge, others through the media controller.
        if (isPrimaryLive) {
            MessageActionBridge.showUnknown(getClass(), inClass);
        } else {
            MediaControllerEventBridge.markUnknowShow(getClass(), inClass);
        }
    }

    @Override
    public void setClassReady(boolean classReady) {
        isClassReady = classReady;
    }

    @Override
    public void setVideoReady(boolean smvReady) {
        isVideoReady = smvReady;
    }

    @Override
    public void doMarkClickEvent() {
        mDebugLog.d("doMarkClickEvent()");
        // Example: an accepted click at 10000 ms stores 10000; a click at 12000 ms has a
        // difference of 2000, which is under 3000, so it only toasts and leaves the stored time
        // unchanged; a click at 13000 ms is accepted.
        if (System.currentTimeMillis() - mLastMarkClickTime < MARK_DELAY_TIME) {
            BigLiveToast.showToast("不要频繁标记哦", true);
            return;
        } else {
            mLastMarkClickTime = System.currentTimeMillis();
        }
        screenshot();
    }

    /** 截图 */
    private void screenshot() {
        PlayerActionBridge.screenshot(LiveMarkBll.class, 57, false);
    }


    /** 截屏回调 */
    @Override
    public void onReceiveScreenshot(final String filePath, long seiTime, long currentPosition) {
        mDebugLog.d("onReceiveScreenshot() filePath=" + filePath + ";seiTime=" + seiTime + ";currentPosition=" +
                currentPosition);
        // The stored value is the playback position, not the SEI time; it becomes both the seiTime
        // argument of createBackMark and the source of the logged hh:mm:ss time.
        this.mVideoFrameTime = currentPosition;            //视频时间取当前播放位置
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // 上传图片
                requestUploadImage(file);
            } else {
                // 生成图片失败
                markFail("screenshot callback file null");
                // The log is written with an empty URL so failed attempts are still recorded.
                addMarkLog("");
            }
        } else {
            // 生成图片失败
            markFail("screenshot callback filePath null");
            addMarkLog("");
        }
    }

    /** 上传截屏 */
    private void requestUploadImage(File file) {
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
        // Only course id, plan id, image URL and time are sent; there is no record-live flag or
        // separate video time as in LiveMarkBll.
        mLiveMarkHttpManager.createBackMark(stuCouId, livePlanId, imageUrl, seiTime, new HttpCallBack() {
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
        // Logging happens before the server request, so the log reflects a finished upload even if
        // creating the mark then fails.
        addMarkLog(imageUrl);

        requestCreateLiveMark(imageUrl, mVideoFrameTime);
    }

    @Override
    public void onUploadFail(String message) {
        markFail("onUploadFail");
        addMarkLog("");
    }

    /** 标记成功 */
    public void markSucceed() {
        mDebugLog.d("markSucceed");
        BigLiveToast.showToast("标记成功", true);
    }

    /** 标记失败 */
    public void markFail(String method) {
        // Failure only logs and toasts; there is no in-progress flag to clear, because throttling
        // relies only on the click timestamp.
        XesLog.d(TAG, "markFail() method=" + method);
        mDebugLog.d("markFail method:" + method);
        BigLiveToast.showToast("标记失败", true);
    }

    /**
     * Writes one mark log entry with the plan id, user id, formatted frame time, server time and
     * image URL, which is empty on failure.
     */
    protected void addMarkLog(String imageUrl) {
        try {
            long springTime = mVideoFrameTime;
            DataStorage mDataStorage = mLiveRoomProvider.getDataStorage();
            long currentTime = mDataStorage.getRoomData().getServeNowTime();
            String id = whatId(mDataStorage);
            String userid = mDataStorage.getUserInfo().getId();

            String time;
            long second = springTime;
            // Treats the value as seconds: 3725 gives 3725/3600 = 1, (3725 % 3600)/60 = 2 and 3725
            // % 60 = 5, so "01:02:05"; hours above 99 simply print more digits.
            time = String.format("%02d:%02d:%02d", second / 3600, (second % 3600) / 60, (second % 60));
            mLiveMarkLog.markUnknow(id, userid, time, currentTime, 2, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String whatId(DataStorage mDataStorage) {
        return mDataStorage.getPlanInfo().getId();
    }
}
