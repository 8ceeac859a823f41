/*
 * Runs a super speech recording interaction on top of the live stream. performShowRecordCamera
 * builds an upload description from the stored plan and course info. It then creates a
 * SuperSpeakerBridge that shows the recording view, passing this object back as both presenter and
 * record-start listener. When recording starts the live audio is muted, and after the camera opens
 * the camera status is reported and the returned timestamp is kept. stopRecordAndGoLive stops
 * recording, removes the view on the main thread and restores live video and volume, while
 * activity lifecycle calls are forwarded to the bridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.bll;

import android.app.Activity;
import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessHalfBodyTransAnim;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.UploadVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.http.SuperSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeakerContract;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeechRecordStart;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeechViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.pager.SuperSpeakerBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * 超级演讲业务处理类
 */

public class SuperSpeakerBll implements ISuperSpeakerContract.ICameraPresenter, ISuperSpeechRecordStart{

    private static String TAG = "SuperSpeech_Bll";

    /**
     * 半身观看视频view回调
     */
    private ISuperSpeechViewListener mSpeechViewListener;

    /**
     *  超级演讲录制view容器
     */
    public SuperSpeakerBridge superSpeakerBridge;


    private DLLogger mLogger;

    private DLLoggerToDebug mDLLoggerToDebug;

    private DataStorage mDataStorage;

    private String mSpeechSubmitUrl;
    private String mReportOpenCameraUrl;
    private String mScoreWeights;
    private String mBaseScore;
    /**
     * Upper bound on recording time; performShowRecordCamera clamps any larger requested
     * recordTime to this value.
     */
    private int mMaxTime;
    private String mTipContent;

    /**
     * Holds the stop-and-go-live subscriptions and is disposed in onActivityDestroy; after that,
     * RxJava disposes any newly added subscription immediately.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    public Context mContext;

    private SuperSpeechHttpManager mSpeechHttpManager;

    /**
     * Set for each recording that is shown, then reused by the camera status report.
     */
    private String mInteractionId;
    private LiveHttpManager mLiveHttpManager;


    /**
     * Filled from the camera status response.
     */
    private long mTimestamp;

    /**
     * Playback flag, sent to the bridge as "1" or "0" and to the upload entity as 1 or 0.
     */
    private boolean mIsBack;

    private int mGold;

    public SuperSpeakerBll(Context context, ISuperSpeechViewListener speechViewListener, DLLogger logger,
                           DLLoggerToDebug dLLoggerToDebug, DataStorage dataStorage,
                           String mSpeechSubmitUrl, String mReportOpenCameraUrl, String mScoreWeights, String mBaseScore,
                           int mMaxTime, String mTipContent, LiveHttpManager httpManager, boolean isBack) {
            this.mContext = context;
            this.mSpeechViewListener = speechViewListener;
            this.mLogger = logger;
            this.mDLLoggerToDebug = dLLoggerToDebug;
            this.mDataStorage = dataStorage;
            this.mSpeechSubmitUrl = mSpeechSubmitUrl;
            this.mReportOpenCameraUrl = mReportOpenCameraUrl;
            this.mScoreWeights = mScoreWeights;
            this.mBaseScore = mBaseScore;
            this.mMaxTime = mMaxTime;
            this.mTipContent = mTipContent;
            this.mLiveHttpManager = httpManager;
            this.mIsBack = isBack;
    }


    /**
     * 显示半身小窗口动画-开麦互动使用
     */
    @Override
    public void showAnim() {
        // Requires the context to be an Activity; any other Context makes this cast throw
        // ClassCastException.
        new LiveBusinessHalfBodyTransAnim((Activity) mContext).onModeChange();
    }

    @Override
    public void stopLiveVideo() {
        openVolume(false);
    }

    @Override
    public void startLiveVideo() {
        //恢复视频-主播半身
        setRtc(true);

        // Volume comes back only after setRtc(true) has released the devices; for example, after a
        // recording the live stream plays at 100 again.
        openVolume(true);
    }

    /**
     * Maps true to volume 100 and false to 0, with this class passed as the caller.
     */
    private void openVolume(boolean isOpen) {
        if (isOpen) {
            PlayerActionBridge.setVolume(getClass(), 100);
        } else {
            PlayerActionBridge.setVolume(getClass(), 0);
        }
    }

    /**
     * 显示超级演讲弹窗
     *
     * @param recordTime 录制时间
     * @param preTime 录制前text显示时间s, 包含动画
     * @param interactionId  互动id
     * @param pageIds       题目id,需上传
     */
    public void performShowRecordCamera(int recordTime, int preTime, String interactionId, String chapterId, int gold,
                                        int packageId, String pageIds, boolean mainTeacher) {
        try {
            /**
             * 未关闭不发起新的录制弹窗
             */
            if (superSpeakerBridge != null && superSpeakerBridge.containsView()) {
                // While a view is still shown, a new request is dropped rather than queued.
                return;
            }
            // Must be set before initUploadVideoEntity runs, because that method copies it into
            // the entity.
            mInteractionId = interactionId;
            mGold = gold;
            UploadVideoEntity uploadData = initUploadVideoEntity(packageId, pageIds);
            mDLLoggerToDebug.d(uploadData.toString());
            superSpeakerBridge = new SuperSpeakerBridge(mContext, mLogger, mDLLoggerToDebug, mDataStorage,
                    mLiveHttpManager, mSpeechViewListener, this, this,
                    mDataStorage.getPlanInfo().getId(), chapterId, pageIds, mIsBack ? "1" : "0",
                    mSpeechSubmitUrl, /*tip content*/mTipContent, uploadData, mGold);
            // Clamps the recording time: with mMaxTime 60, a recordTime of 90 records for 60,
            // while 40 stays 40.
            superSpeakerBridge.performShowRecordCamera(preTime, recordTime <= mMaxTime ? recordTime : mMaxTime, mainTeacher);
        } catch (Exception e) {
            e.printStackTrace();
            mDLLoggerToDebug.e("performShowRecordCamera_Exception", e);
            LiveCrashReport.postCatchedException(new LiveException("SuperSpeech", e));
        }
    }


    private UploadVideoEntity initUploadVideoEntity(int packageId, String pageId) {
        UploadVideoEntity entity = new UploadVideoEntity();
        entity.setInteractionId(mInteractionId);
        // parseInt throws NumberFormatException on a non-numeric id; the caller's catch handles
        // it.
        entity.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        entity.setBizId(mDataStorage.getPlanInfo().getBizId());
        entity.setTeamId(mDataStorage.getCourseInfo().getTeamId());
        entity.setSourceId(1);
        entity.setClassId(mDataStorage.getCourseInfo().getClassId());
        entity.setStuCouId(mDataStorage.getPlanInfo().getStuCouIdInt());
        entity.setIsPlayback(mIsBack ? 1 : 0);
        // Only the first grade id is used, and an empty array throws here.
        entity.setGrade(Integer.parseInt(mDataStorage.getPlanInfo().getGradeIds()[0]));
        entity.setScoreWeights(mScoreWeights);
        entity.setBaseScore(mBaseScore);
        entity.setPackageId(packageId);
        entity.setPageIds(pageId);
        return entity;
    }

    public void setRtc(boolean isOpen) {
        // The flags are the inverse of isOpen: setRtc(true) passes false, false, and setRtc(false)
        // passes true, true.
        DeviceOccupyBridge.occupyChange(getClass(), !isOpen, !isOpen);
    }

    /**
     * 开启摄像头后调用
     */
    @Override
    public void sendSuperSpeakerCameraStatus() {
        mDLLoggerToDebug.d("sendSuperSpeakerCameraStatus");
        getHttpManager().sendSuperSpeakerCameraStatus(mReportOpenCameraUrl, mInteractionId,
                mDataStorage.getPlanInfo().getId(), mDataStorage.getCourseInfo().getClassId(), new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        try {
                            // The cast assumes the response body is a JSONObject; any failure is
                            // reported, and the success log below still runs.
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            // optInt yields 0 when timestamp is missing, and the int is widened
                            // into the long field.
                            mTimestamp = jsonObject.optInt("timestamp");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LiveCrashReport.postCatchedException(new LiveException("SuperSpeech", e));
                        }
                        mDLLoggerToDebug.d("sendSuperSpeakerCameraStatus_success");
                    }
                });
    }

    private SuperSpeechHttpManager getHttpManager() {
        // Created lazily on the first report and reused afterwards.
        if (mSpeechHttpManager == null) {
            mSpeechHttpManager = new SuperSpeechHttpManager(mLiveHttpManager);
        }
        return mSpeechHttpManager;
    }

    @Override
    public void submitSpeechShow(String liveId, String answer) {

    }

    @Override
    @Deprecated
    public void uploadSucess(String elapsedTime, String path, String byteLength) {
    }

    @Override
    public void stopRecord() {
        // Always asks to return to live, whereas onModeChange passes on whatever flag its caller
        // gives.
        stopRecordAndGoLive(true);
    }


    public void onModeChange(boolean isGoLive) {
        stopRecordAndGoLive(isGoLive);
    }

    /**
     * 改模式的退出  先停止录制 再恢复直播
     */
    private void stopRecordAndGoLive(boolean isGoLive) {
        // The flag is computed once when this runs, so with no bridge or with isGoLive false both
        // steps do nothing. Recording stops synchronously on the calling thread; then view removal
        // and live restore run on the main thread, in that order.
        compositeDisposable.add(Observable.just(superSpeakerBridge != null && isGoLive)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean goon) throws Exception {
                        if (goon) {
                            superSpeakerBridge.stopRecordVideo();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean goon) throws Exception {
                        if (goon) {
                            superSpeakerBridge.removeView();
                            startLiveVideo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // An error from either step ends the stream and is only logged, so the
                        // view may stay and live video may not be restored.
                        mDLLoggerToDebug.e(throwable.getMessage(), throwable);
                    }
                }));
    }

    public void onActivityResume() {
        if (superSpeakerBridge != null) {
            // Does nothing until a recording has been shown once; the field is never cleared
            // afterwards, so later calls still reach the last bridge.
            superSpeakerBridge.resumeVideo();
        }
    }

    public void onActivityStop() {
        if (superSpeakerBridge != null) {
            superSpeakerBridge.pauseVideo();
        }
    }

    public void onActivityDestroy() {
        if (compositeDisposable != null) {
            // Cancels any pending main-thread removal and restore.
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onRecordStart() {
        // Mutes the live stream as soon as recording begins.
        stopLiveVideo();
    }

    @Override
    public void onRtcStop() {
        // setRtc(false) marks both device flags occupied for the recording.
        setRtc(false);
    }

    public boolean onUserBackPressed() {
        // Without a bridge this returns false, so the back press is not consumed; otherwise the
        // bridge decides.
        return superSpeakerBridge == null ? false : superSpeakerBridge.onUserBackPressed();
    }
}
