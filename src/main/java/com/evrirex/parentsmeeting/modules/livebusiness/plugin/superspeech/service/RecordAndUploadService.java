/*
 * Runs the upload and result submission for a speech answer as an Android started service. Callers
 * use the static helpers, which pack an action code and extras into an Intent; an upload command
 * moves to an IO thread, sends the local video to cloud storage with retries, then computes a
 * weighted score and posts it with the video link to the server from the main thread. The start
 * helper also binds once to hand in the storage, loggers and HTTP manager that the submission
 * needs, then unbinds. A static list of set keys marks uploads in progress, and StorageUtils
 * receives 1 when an upload begins, 2 on a successful submission and 0 on failure, after which the
 * service stops itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.ScoreWeightEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.UploadVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.http.SuperSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.log.SuperSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.StorageUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.UploadAliUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 录像和上传服务
 */
public class RecordAndUploadService extends Service {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * ACTION_NAME carries the action code; the other two keys carry the upload payload that
     * performUploadUrl reads back.
     */
    private static final String ACTION_NAME = "action_type";
    public static final String ACTION_GOLD = "gold_num";
    public static final String ACTION_UPLOAD_ENTITY = "uploadVideoEntity";

    /**
     * Action codes stored under ACTION_NAME; 0 is the fallback when the key holds no int.
     */
    private static final int ACTION_INVALID = 0;
    private static final int ACTION_START_RECORD = 1;
    private static final int ACTION_STOP_RECORD = 2;
    private static final int ACTION_UPLOAD_RECORD = 3;

    /**
     * This field and the ones after it hold the current upload's state; each upload command
     * overwrites them, and the callbacks read whatever values are current.
     */
    private int goldNum;
    private UploadVideoEntity uploadVideoEntity;
    private UploadAliUtils uploadAliUtils;
    private XesStsUploadListener videoUploadListener;
    private String liveId;
    /**
     * Filled from the cloud result in VideoUploadListener.onSuccess and sent with the submission;
     * it stays empty until then.
     */
    private String videoUrl = "";
    private DataStorage mDataStorage;
    private DLLogger mDLLogger;
    private DLLoggerToDebug mDLLoggerToDebug;
    private LiveHttpManager mLiveHttpManager;
    /**
     * Taken when an upload begins; buryingPoint reports the time elapsed since then.
     */
    private long requestStartTime;
    /**
     * Retry budget for the whole service instance: onError re-uploads while it is above zero, so a
     * file is tried at most four times (3, 2, 1 retries, then failure at 0), and nothing shown
     * resets it between uploads.
     */
    private AtomicInteger uploadVideoNum = new AtomicInteger(3);//上传失败，重新上传3次
    /**
     * Holds the RxJava subscriptions so that onDestroy can dispose them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String uploadVideoSetKey = ""; //加入集合不让多次上传
    /**
     * Static so it outlives any one service instance and can be read through getUploadingList; a
     * copy-on-write list because it is read and changed from different threads.
     */
    private static List<String> listUploading = new CopyOnWriteArrayList<>();

    /**
     * Lets a bound client reach the running service object directly; startRecording uses it to
     * inject dependencies.
     */
    public class UploadBinder extends Binder {
        public RecordAndUploadService getService() {
            return RecordAndUploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadAliUtils = new UploadAliUtils(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it recreates a sticky service, so there is no
        // command to act on.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null || !bundle.containsKey(ACTION_NAME)) {
            return super.onStartCommand(intent, flags, startId);
        }
        int action = bundle.getInt(ACTION_NAME, ACTION_INVALID);
        switch (action) {
            case ACTION_START_RECORD:
                break;
            case ACTION_STOP_RECORD:
                break;
            case ACTION_UPLOAD_RECORD:
                // The upload runs on an RxJava IO thread, so reading the Parcelable and starting
                // the cloud upload stay off the main thread; the subscription is kept for disposal
                // in onDestroy.
                compositeDisposable.add(Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String trigger) throws Exception {
                                performUploadUrl(intent);
                            }
                        }));
                break;
            default:
                break;
        }
        // START_STICKY asks the system to recreate the service if its process is killed, which is
        // why the null intent is handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every one of them points at this same service.
        return new UploadBinder();
    }

    /**
     * Must run before a submission starts, because loadPushInfo builds its HTTP client from
     * mLiveHttpManager; addLog and buryingPoint skip their logging while the loggers are null.
     */
    public void setLiveGetInfo(DataStorage dataStorage, DLLogger dlLogger, DLLoggerToDebug dlLoggerToDebug, LiveHttpManager liveHttpManager) {
        mDataStorage = dataStorage;
        mDLLogger = dlLogger;
        mDLLoggerToDebug = dlLoggerToDebug;
        mLiveHttpManager = liveHttpManager;
    }

    /**
     * Starts the service, then binds only long enough to pass in the dependencies, unbinding
     * inside onServiceConnected; the startService call keeps the service running after the unbind.
     */
    public static void startRecording(final Context context, final DataStorage mDataStorage, final DLLogger mDLLogger, final DLLoggerToDebug mDLLoggerToDebug, final LiveHttpManager mLiveHttpManager) {
        Intent intent = new Intent(context, RecordAndUploadService.class);
        intent.putExtra(ACTION_NAME, ACTION_START_RECORD);
        context.startService(intent);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                RecordAndUploadService.UploadBinder binder = (RecordAndUploadService.UploadBinder) service;
                RecordAndUploadService bindService = binder.getService();
                bindService.setLiveGetInfo(mDataStorage, mDLLogger, mDLLoggerToDebug, mLiveHttpManager);
                context.unbindService(this);
                XesLog.d("RecordAndUploadService", "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                XesLog.d("RecordAndUploadService", "onServiceDisconnected");

            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void stopRecording(Context context) {
        Intent intent = new Intent(context, RecordAndUploadService.class);
        intent.putExtra(ACTION_NAME, ACTION_STOP_RECORD);
        context.startService(intent);
    }

    /**
     * The entity travels as a Parcelable extra, and goldNum is read back with 0 as the default.
     */
    public static void uploadRecord(Context context, UploadVideoEntity uploadVideoEntity, int goldNum) {
        Intent intent = new Intent(context, RecordAndUploadService.class);
        intent.putExtra(ACTION_NAME, ACTION_UPLOAD_RECORD);
        intent.putExtra(ACTION_UPLOAD_ENTITY, uploadVideoEntity);
        intent.putExtra(ACTION_GOLD, goldNum);
        context.startService(intent);
    }

    /**
     * Runs on the IO thread: copies the intent's payload into the service fields, marks the
     * interaction as uploading with storage value 1, and starts the cloud upload.
     */
    private void performUploadUrl(Intent intent) {
        if (intent == null) {
            return;
        }
        goldNum = intent.getIntExtra(ACTION_GOLD, 0);
        uploadVideoEntity = intent.getParcelableExtra(ACTION_UPLOAD_ENTITY);
        if (uploadVideoEntity == null) {
            return;
        }
        liveId = String.valueOf(uploadVideoEntity.getPlanId());
        String videoPath = uploadVideoEntity.getVideoLocalUrl();
        uploadVideoSetKey = uploadVideoEntity.getUploadVideoSetKey();
        // Creating the listener also adds the set key to listUploading, and it must exist before
        // uploadVideo passes it to the uploader.
        videoUploadListener = new VideoUploadListener(videoPath);
        requestStartTime = System.currentTimeMillis();
        StorageUtils.setStorageSPKey(liveId, uploadVideoEntity.getInteractionId(), 1);
        uploadVideo(videoPath);

    }

    /**
     * 上传成功后回到主线程调用推送
     */
    private synchronized void uploadSuccess() {
        // Computes the total score from the base score and five percentage weights, then moves the
        // submission onto the main thread; synchronized so concurrent callbacks do not interleave
        // their reads of the shared entity.
        logger.d("uploadSuccess");
        String baseScore = uploadVideoEntity.getBaseScore();
        int fluentScore = 0;
        try {
            // An empty base score falls back to 80; a non-numeric one is reported and leaves
            // fluentScore at 0, which makes every product 0.
            fluentScore = Integer.parseInt(TextUtils.isEmpty(baseScore) ? "80" : baseScore);
        } catch (NumberFormatException e) {
            LiveCrashReport.postCatchedException(new LiveException("SuperSpeech", e));
            e.printStackTrace();
        }
        ScoreWeightEntity scoreWeightEntity = JsonUtil.jsonToObject(uploadVideoEntity.getScoreWeights(), ScoreWeightEntity.class);
        // Each weight is a percentage of the same base score; the products are summed and
        // truncated. For example, base 80 with weights 30, 20, 20, 10, 10 gives 24+16+16+8+8 = 72,
        // and weights summing to 100 return the base itself.
        int score = (int) (fluentScore * (scoreWeightEntity.getFluentAiScore() / 100f) +
                fluentScore * (scoreWeightEntity.getEmotionAiScore() / 100f) +
                fluentScore * (scoreWeightEntity.getMeanAiScore() / 100f) +
                fluentScore * (scoreWeightEntity.getVocabAiScore() / 100f) +
                fluentScore * (scoreWeightEntity.getLogicAiScore() / 100f));

        int finalFluentScore = fluentScore;
        int finalScore = score;
        compositeDisposable.add(Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String trigger) throws Exception {
                        // The five per-item score arguments all receive the base score, and only
                        // the last argument carries the weighted total.
                        loadPushInfo(finalFluentScore, finalFluentScore, finalFluentScore, finalFluentScore, finalFluentScore, finalScore);
                    }
                }));
    }

    /**
     * 推送结果上传服务器
     */
    private void loadPushInfo(int fluentScore, int emotionScore, int meanScore, int vocabScore, int logicScore, int score) {
        // Sends the entity's identifiers, the cloud video URL and the scores to the entity's
        // submit URL; mLiveHttpManager must already have been set through setLiveGetInfo.
        SuperSpeechHttpManager superSpeechHttpManager = new SuperSpeechHttpManager(mLiveHttpManager);
        addLog(uploadVideoEntity.toString() + "__" + "fluentScore=" + fluentScore + ",emotionScore=" + emotionScore + ",contentScore=" + meanScore
                + ",wordUseScore=" + vocabScore + ",logicScore=" + logicScore + ",score=" + score);
        logger.i("send uploadSuccess()");
        superSpeechHttpManager.uploadSpeechShow(uploadVideoEntity.getSpeechSubmitUrl(),
                uploadVideoEntity.getInteractionId(), uploadVideoEntity.getPlanId(),
                uploadVideoEntity.getBizId(), uploadVideoEntity.getTeamId(),
                uploadVideoEntity.getSourceId(), uploadVideoEntity.getClassId(),
                uploadVideoEntity.getStuCouId(), uploadVideoEntity.getTestId(),
                uploadVideoEntity.getCourseWareId(),
                uploadVideoEntity.getPackageId(), uploadVideoEntity.getPageIds(),
                uploadVideoEntity.getAnswerTimeDuration(), videoUrl,
                uploadVideoEntity.getGroupId(), uploadVideoEntity.getIsPlayback(),
                fluentScore, emotionScore, meanScore, vocabScore, logicScore, score, new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        logger.i("upload success");
                        addLog("upload success");
                        buryingPoint(true);
                        // On success the interaction is marked done with storage value 2 and its
                        // key is released before sendMessage broadcasts the server's JSON reply
                        // and stops the service.
                        StorageUtils.setStorageSPKey(liveId, uploadVideoEntity.getInteractionId(), 2);
                        listUploading.remove(uploadVideoSetKey);
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        sendMessage(jsonObject);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        logger.i("upload pmError " + responseEntity.getErrorMsg());
                        addLog("upload pmError " + responseEntity.getErrorMsg());
                        // All three failure callbacks end the same way, through snoAndStop.
                        snoAndStop();
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        logger.i("upload pmfail " + msg);
                        addLog("upload pmfail " + msg);
                        snoAndStop();
                    }

                    @Override
                    public void onFailure(String call, Exception error, String msg) {
                        super.onFailure(call, error, msg);
                        logger.i("upload pmfail " + msg);
                        addLog("upload pmfail " + msg);
                        snoAndStop();
                    }
                });
    }

    /**
     * Shared failure path: it marks the interaction failed with storage value 0, frees the set
     * key, reports a failed submit and stops the service.
     */
    private void snoAndStop() {
        StorageUtils.setStorageSPKey(liveId, uploadVideoEntity.getInteractionId(),
                0);
        listUploading.remove(uploadVideoSetKey);
        buryingPoint(false);
        stopSelf();
    }

    private void buryingPoint(boolean succ) {
        if (mDLLogger == null || uploadVideoEntity == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long requestTime = endTime - requestStartTime;
        // The duration is sent in whole seconds and truncated, so 2,750 ms becomes 2.
        SuperSpeechLog.snoSubmit(mDLLogger, uploadVideoEntity.getInteractionId(), succ ? "Y" : "N", requestTime / 1000);
    }

    private void sendMessage(JSONObject jsonObject) {
        // Publishes the server reply and the interaction id on the plugin event bus for the result
        // screen, then ends the service.
        PluginEventData data = PluginEventData.obtainData(RecordAndUploadService.class, "super_speech_success");
        data.putString("super_speech_result", jsonObject.toString());
        data.putString("super_speech_interaction_id", uploadVideoEntity.getInteractionId());
        PluginEventBus.onEvent("show_super_speech_result", data);
        stopSelf();
    }

    /**
     * Prefers ActivityUtils.runActivity, falls back to the current top activity, and returns null
     * when neither is available.
     */
    private Context getTopActivity() {
        if (ActivityUtils.runActivity != null) {
            return ActivityUtils.runActivity;
        } else if (ActivityUtils.getTopActivity() != null) {
            return ActivityUtils.getTopActivity();
        }
        return null;
    }

    private void uploadVideo(String file) {
        // Debug builds upload to the test cloud directory and other builds to the live
        // super-speaker directory.
        uploadAliUtils.uploadFile(file, AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.LIVE_SUPER_SPEAKER, 2, videoUploadListener);
    }

    /**
     * Bound to one local file path, so each retry resends the same file.
     */
    private class VideoUploadListener implements XesStsUploadListener {
        private int logUploadNum = 2;
        String videoLocalUrl;
        private boolean percent_5 = false;
        private boolean percent_90 = false;

        public VideoUploadListener(String videoLocalUrl) {
            this.videoLocalUrl = videoLocalUrl;
            // Checking before adding keeps a set key in the list only once, even when several
            // listeners are created for it.
            if (!listUploading.contains(uploadVideoSetKey)) {
                listUploading.add(uploadVideoSetKey);
            }
        }

        @Override
        public void onProgress(XesCloudResult result, int percent) {

        }

        @Override
        public void onSuccess(XesCloudResult xesCloudResult) {
            // The returned HTTP path is the link that is later submitted with the scores.
            videoUrl = xesCloudResult.getHttpPath();
            logger.i("video upload success " + videoUrl);
            addLog("video upload success=  " + videoUrl);
            uploadSuccess();
        }

        @Override
        public void onError(XesCloudResult xesCloudResult) {
            logger.i("video upload fail " + uploadVideoNum.get());
            addLog("video upload fail " + uploadVideoNum.get());
            // The counter is read and then decremented in two separate steps.
            if (uploadVideoNum.get() > 0) {
                uploadVideoNum.getAndDecrement();
                uploadVideo(videoLocalUrl);
            } else {
                // The key is removed here and again inside snoAndStop; removing an element that is
                // not in the list leaves the list unchanged.
                listUploading.remove(uploadVideoSetKey);
                snoAndStop();
            }
        }
    }

    /**
     * Returns the static list itself rather than a copy, so callers see the current set of keys.
     */
    public static List<String> getUploadingList(){
        return listUploading;
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any pending IO upload start or main-thread submission hop, and
        // clearing the list drops every key marked as uploading.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (listUploading != null) {
            listUploading.clear();
        }
        super.onDestroy();
    }

    private void addLog(String log) {
        // Log lines are discarded until setLiveGetInfo supplies the debug logger.
        if (mDLLoggerToDebug == null) {
            return;
        }
        mDLLoggerToDebug.d(log);
    }
}
