/*
 * Bridges the speech camera pager to the presenter and the hosting view listener.
 * performShowRecordCamera stores the timing flags and checks permissions; once none are missing,
 * it builds a SuperSpeakerCameraPager and adds its view. submitSpeechShow reads the local video's
 * duration with a MediaPlayer, then either uploads the video and notifies the presenter, or closes
 * everything for a repeat answer. removeView may copy the video to the album on an IO thread, then
 * drops the pager on the main thread and restarts live playback. Whether superSpeakerPager is null
 * decides whether a camera view is present, and most forwarding methods check that.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.pager;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.UploadVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeakerContract;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeechRecordStart;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeechViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.log.SuperSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.recognizer.RecordManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.CameraRecordUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class SuperSpeakerBridge implements ISuperSpeakerContract.ISuperSpeakerBridge {

    /**
     * Null until addView creates the pager, and null again after removeView; containsView reports
     * exactly this.
     */
    ISuperSpeakerContract.ICameraView superSpeakerPager;
    private static String TAG = "SuperSpeech_Bridge";

    private ISuperSpeechViewListener mSpeechViewListener;
    Context mContext;
    private DataStorage mDataStorage;
    private DLLogger mDLLogger;
    private DLLoggerToDebug mDLLoggerToDebug;
    private ISuperSpeakerContract.ICameraPresenter iCameraPresenter;
    private LiveHttpManager mLiveHttpManager;
    private ISuperSpeechRecordStart iSuperSpeechRecordStart;
    private String liveId;
    private String courseWareId;
    private String pageId;
    private int answerTime;
    private int recordTime;
    private String mIsBack;
    private String mTipContent;
    private String mSpeechSubmitUrl;

    public SuperSpeakerBridge(Context context, DLLogger dlLogger, DLLoggerToDebug dlLoggerToDebug,
            DataStorage dataStorage, LiveHttpManager liveHttpManager, ISuperSpeechViewListener speechViewListener,
            ISuperSpeakerContract.ICameraPresenter cameraPresenter,
            ISuperSpeechRecordStart superSpeechRecordStart, String liveId, String courseWareId, String pageId,
            String isBack, String speechSubmitUrl, String tipContent, UploadVideoEntity videoEntity, int gold) {
        mContext = context;
        mDLLoggerToDebug = dlLoggerToDebug;
        mDLLogger = dlLogger;
        mDataStorage = dataStorage;
        mLiveHttpManager = liveHttpManager;
        mSpeechViewListener = speechViewListener;
        iCameraPresenter = cameraPresenter;
        iSuperSpeechRecordStart = superSpeechRecordStart;
        this.liveId = liveId;
        this.courseWareId = courseWareId;
        this.pageId = pageId;
        this.mIsBack = isBack;
        this.mSpeechSubmitUrl = speechSubmitUrl;
        this.mTipContent = tipContent;
        this.uploadVideoEntity = videoEntity;
        this.mGold = gold;
    }

    /**
     * Together with mIsBack equal to "1", this selects the repeat-answer path: the upload is
     * skipped and the recorded video is saved to the album instead.
     */
    private boolean isSubmitAgain;
    private UploadVideoEntity uploadVideoEntity;
    private int mGold;

    /**
     * Call this before the view exists, because answerTime, recordTime and isSubmitAgain are
     * passed into the pager's constructor in addView.
     */
    public void performShowRecordCamera(int answerTime, int recordTime, boolean isSubmitAgain) {
        this.answerTime = answerTime;
        this.recordTime = recordTime;
        this.isSubmitAgain = isSubmitAgain;
        checkPermission();
    }

    //需要的权限数量
    private int unPermission = 0;

    private void addView() {
        superSpeakerPager = new SuperSpeakerCameraPager(mContext, mDataStorage,
                mDLLogger, mDLLoggerToDebug, mLiveHttpManager, iSuperSpeechRecordStart,
                this, liveId, courseWareId, pageId, answerTime, recordTime, mIsBack, mTipContent,
                uploadVideoEntity, isSubmitAgain);
        // The RTC stop is requested before the camera view is attached.
        if (iSuperSpeechRecordStart != null) {
            iSuperSpeechRecordStart.onRtcStop();
        }
        // Loading is logged before the view is fetched. If the view is null, the show and loaded
        // events are never logged.
        SuperSpeechLog.snoLoading(mDLLogger, uploadVideoEntity.getInteractionId());
        BaseLivePluginView view = superSpeakerPager.getView();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier parent before
        // addSpeechView attaches it.
        ViewGroup mViewParent = (ViewGroup) view.getParent();
        if (mViewParent != null) {
            mViewParent.removeView(view);
        }
        mSpeechViewListener.addSpeechView(view);
        mDLLoggerToDebug.d("RecordCamera_ViewAdd");
        SuperSpeechLog.snoShow(mDLLogger, uploadVideoEntity.getInteractionId(), true);
        SuperSpeechLog.snoLoaded(mDLLogger, uploadVideoEntity.getInteractionId());
    }

    private void checkPermission() {
        // The returned list holds those of the three requested permission codes that are not yet
        // granted; grants and denials arrive later through the callback.
        List<String> unPermissionList = XesPermission.checkPermissionUnPerList(mContext, new PermissionCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                mDLLoggerToDebug.d("onDeny permission " + permission);
                XesToastUtils.showToastAtCenter("权限禁用，去设置");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // Example: with two permissions missing, the count starts at 2. The first grant
                // makes it 1 and the second makes it 0, which adds the view. A denial only shows a
                // toast, so the view is not added.
                unPermission--;
                if (unPermission == 0) {
                    addView();
                }
            }
        }, 201, 202, 205);
        // When nothing is missing, the view is added at once without waiting for callbacks.
        unPermission = unPermissionList.size();
        if (unPermission == 0) {
            addView();
        }
    }

    /**
     * 提交下台 获取视频时长
     *
     * @param isForce
     */
    @Override
    public void submitSpeechShow(final String isForce) {
        // Without an upload entity, neither the request event nor a submission happens.
        if (uploadVideoEntity == null) {
            return;
        }
        mDLLoggerToDebug.d("submitSpeechShow,isForce = " + isForce);
        SuperSpeechLog.snoRequest(mDLLogger, uploadVideoEntity.getInteractionId());
        getVideoDuration(isForce);
    }

    @Override
    public void sendSuperSpeakerCameraStatus() {
        if (iCameraPresenter != null) {
            iCameraPresenter.sendSuperSpeakerCameraStatus();
        }
    }

    @Override
    public void destroyDriver() {
        if (mSpeechViewListener == null) {
            return;
        }
        mSpeechViewListener.destroyDriver();
    }

    /**
     * 获取本地视频时长并提交
     *
     * @param isForce
     */
    private void getVideoDuration(final String isForce) {
        FileInputStream fis = null;
        try {
            // The duration is known only after asynchronous preparation, so all submitting happens
            // inside onPrepared.
            final MediaPlayer mMediaPlayer = new MediaPlayer();
            try {
                File file = new File(StorageUtils.getVideoPath());
                // The stream is kept in fis so the finally block closes it once prepareAsync has
                // returned. onPrepared closes the same stream again through closeFile, which
                // ignores errors.
                final FileInputStream finalFis = fis = new FileInputStream(file);
                mMediaPlayer.setDataSource(fis.getFD());
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Milliseconds are turned into whole seconds plus one. For example, 12500
                        // ms gives 12 + 1 = 13, and exactly 12000 ms also gives 13.
                        long videoDuration = player.getDuration() / 1000 + 1;
                        mDLLoggerToDebug.d("videoDuration =" + videoDuration);
                        uploadVideoEntity.setVideoLocalUrl(StorageUtils.getVideoPath());
                        uploadVideoEntity.setUploadVideoSetKey(StorageUtils.getVideoPath());
                        uploadVideoEntity.setAnswerTimeDuration((int) videoDuration);
                        uploadVideoEntity.setSpeechSubmitUrl(mSpeechSubmitUrl);
                        uploadVideoEntity.setCourseWareId(courseWareId);
                        // A repeat answer with mIsBack "1" only shows a toast and closes the
                        // driver; nothing is uploaded and the presenter is not told.
                        if (isSubmitAgain && "1".equals(mIsBack)) {
                            XesToastUtils.showToast("演讲秀已作答");
                            destroyDriver();
                        } else {
                            // The upload starts first, then the presenter receives the force flag
                            // and the duration in seconds as a string.
                            RecordManager.getInstance(mContext).upload(uploadVideoEntity, mGold);
                            if (iCameraPresenter != null) {
                                iCameraPresenter.submitSpeechShow(isForce, String.valueOf(videoDuration));
                            }
                        }

                        // The player is stopped and released in both branches, so it is used only
                        // once.
                        player.stop();
                        player.release();
                        closeFile(finalFis);
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        mDLLoggerToDebug.d("videoDuration onError what=" + what + ",extra=" + extra);
                        // On a playback error the player is released and nothing is submitted;
                        // returning true marks the error as handled.
                        player.release();
                        return true;
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                mDLLoggerToDebug.e(e.getMessage(), e);
                // If setup fails, for example because the video file cannot be opened, the player
                // is released and no submission happens.
                mMediaPlayer.release();
            }
        } finally {
            if (fis != null) {
                closeFile(fis);
            }
        }
    }

    /**
     * Closes quietly: a null stream is skipped and close errors are only printed.
     */
    private void closeFile(FileInputStream fis) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频录制成功 拍照页面移除
     * 重新直播播放视频
     */
    @Override
    public void removeView(BaseLivePluginView view) {
        // The map step runs on an IO thread because of subscribeOn. For a repeat answer it copies
        // an existing recorded video to the album before anything else happens.
        Observable.just(true).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                if (isSubmitAgain && "1".equals(mIsBack)) {
                    String videoPath = StorageUtils.getVideoPath();
                    File file = new File(videoPath);
                    if (file.exists()) {
                        CameraRecordUtils.sendVideoAlbum(mContext, videoPath);
                    }
                }
                return aBoolean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                removeView();
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (iCameraPresenter != null) {
                    mDLLoggerToDebug.d("开始播放直播");
                    iCameraPresenter.startLiveVideo();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mDLLoggerToDebug.e(throwable.getMessage(), throwable);
            }
        });
    }

    @Override
    public void pauseVideo() {
        if (superSpeakerPager != null) {
            superSpeakerPager.pauseVideo();
        }
    }

    @Override
    public void updateNum(String updateNum) {
        // The update count is not used; the method only returns.
        if (mContext == null) {
            return;
        }
    }

    @Override
    public void timeUp() {
        // When the time is up, an open camera view handles it itself; with no view, the whole
        // driver is closed.
        if (containsView()) {
            superSpeakerPager.timeUp();
        } else {
            destroyDriver();
        }
    }

    /**
     * 录制视频失败重新开启需要，继续播放视频
     */
    @Override
    public void resumeVideo() {
        if (superSpeakerPager != null) {
            mDLLoggerToDebug.d("resumeVideo");
            superSpeakerPager.resumeVideo();
        }
    }

    /**
     * 是否包含视图
     */
    @Override
    public boolean containsView() {
        return superSpeakerPager != null;
    }

    public void stopRecordVideo() {
        if (superSpeakerPager != null) {
            superSpeakerPager.stopRecordVideo();
        }
    }

    public void removeView() {
        if (superSpeakerPager == null) {
            return;
        }
        // The pager is cleared after its view is removed, so containsView turns false. The show
        // event is then logged with false, which gives sno 102.2.
        mSpeechViewListener.removeSpeechView(superSpeakerPager.getView());
        superSpeakerPager = null;
        SuperSpeechLog.snoShow(mDLLogger, uploadVideoEntity.getInteractionId(), false);
    }

    public boolean onUserBackPressed() {
        // Returning false with no pager tells the caller that the back press was not consumed.
        if (superSpeakerPager == null) {
            return false;
        }
        // The cast holds because addView only ever creates a SuperSpeakerCameraPager.
        return ((SuperSpeakerCameraPager) superSpeakerPager).onUserBackPressed();
    }
}
