/*
 * Runs as a started Android service that queues video upload jobs and uploads each file to cloud
 * storage one at a time. After each upload it posts a JSON report carrying the stored file's URL
 * to the job's own report URL. Each start command goes to an RxJava io thread, which adds the
 * parcelled entity to uploadList and tries to begin an upload; isUploading lets only one run, and
 * later entries wait in the list. When the storage upload or the report ends, resetUploadSate
 * drops the entry and either starts the next one or stops the service. A finished upload is
 * matched back to its entry by the start time at the end of the stored file name.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.entity.VideoUploadEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.utils.UploadVideoUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 上传视频
 */

public class VideoUploadService extends Service {

    /**
     * Intent extra key for the parcelable VideoUploadEntity; it is written by
     * startServiceToUploadVideo and read by startUploadVideo.
     */
    public static final String ACTION_UPLOAD_ENTITY = "uploadVideoEntity";

    /**
     * Copy-on-write, so the loop in uploadSuccess walks a snapshot while io threads add entries
     * and callbacks remove them.
     */
    private List<VideoUploadEntity> uploadList = new CopyOnWriteArrayList<>();

    private UploadVideoUtil uploadVideoUtil;
    private AtomicInteger uploadVideoNum = new AtomicInteger(2);
    /**
     * Set by compareAndSet in uploadFileToOSS; cleared in resetUploadSate and onDestroy.
     */
    private AtomicBoolean isUploading = new AtomicBoolean(false);
    /**
     * startUploadNextVideo calls the no-argument stopSelf() only while this is false.
     */
    private AtomicBoolean stopSelf = new AtomicBoolean(false); //服务销毁
    /**
     * Volatile because it is written on an io thread and read in upload callbacks; resetUploadSate
     * passes it to stopSelf(int).
     */
    private volatile int lastStartId;

    private static final String ACTION_NAME = "action_type";
    private static final String TAG = "RealPersonVideoBll";
    private static final int ACTION_INVALID = 0; // 无效的
    private static final int ACTION_START_UPLOAD = 1; // 开始上传视频
    private long requestStartTime;
    /**
     * Entry matched in uploadSuccess; the report callbacks read this field to remove it from the
     * queue.
     */
    VideoUploadEntity uploadVideoEntity = null;
    DLLoggerToDebug mDLLoggerToDebug;
    /**
     * Created lazily on the first report.
     */
    private LiveHttpManager liveHttpManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A START_STICKY restart delivers a null intent, which queues nothing.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(ACTION_NAME)) {
            switch (extras.getInt(ACTION_NAME, ACTION_INVALID)) {
                case ACTION_START_UPLOAD: // 开始上传视频
                    // Clears the destroyed flag so startUploadNextVideo may stop the service once
                    // the list empties.
                    stopSelf.set(false);
                    // The empty string only triggers one run on an io thread, which keeps queuing
                    // and the upload start off the main thread.
                    Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            startUploadVideo(intent, startId);
                        }
                    });
                    break;
                // ACTION_INVALID falls through to default and only logs.
                case ACTION_INVALID: // 无效

                default:
                    addLog("onStartCommand default");
            }
            // After a kill the system may recreate the service, but the in-memory queue is not
            // restored.
            return Service.START_STICKY; // 被 kill 可恢复
        }
        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Entry point for callers; it packs the entity with action 1 so onStartCommand queues it.
     */
    public static void startServiceToUploadVideo(Context context, VideoUploadEntity uploadVideoEntity) {
        Intent intent = new Intent(context, VideoUploadService.class);
        intent.putExtra(ACTION_NAME, ACTION_START_UPLOAD);
        intent.putExtra(ACTION_UPLOAD_ENTITY, uploadVideoEntity);
        context.startService(intent);
    }

    private void startUploadVideo(Intent intent, int startId) {
        if (intent == null) {
            return;
        }

        // A missing entity returns before lastStartId is updated, so this start id is not
        // recorded.
        VideoUploadEntity videoUploadEntity = intent.getParcelableExtra(ACTION_UPLOAD_ENTITY);
        if (videoUploadEntity == null) {
            return;
        }
        uploadList.add(videoUploadEntity);
        // Set after the entry is queued and before the upload: a stop that reads this id also sees
        // the entry, and a failure reported at once (missing file) can still stop the service.
        lastStartId = startId;
        // If an upload is already running, this returns at once and the new entry waits in the
        // list.
        uploadFileToOSS(videoUploadEntity);
    }

    private void uploadFileToOSS(final VideoUploadEntity videoUploadEntity) {
        // The check and the set happen in one atomic step, so two io threads cannot both start an
        // upload.
        if (!isUploading.compareAndSet(false, true)) {
            return;
        }
        requestStartTime = System.currentTimeMillis();
        addLog("开始上传OSS SectionLogicId = " + videoUploadEntity.getSectionLogicId() + " ,VideoPath = " + videoUploadEntity.getVideoPath());
        if (uploadVideoUtil == null) {
            uploadVideoUtil = new UploadVideoUtil(this);
        }
        uploadVideoUtil.uploadFile(videoUploadEntity.getVideoPath(), "", new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int max) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                addLog("上传OSS成功 HttpPath = " + result.getHttpPath());
                // The local file is deleted only after storage reports success, so a failed upload
                // leaves the recording on disk.
                if (videoUploadEntity != null && !TextUtils.isEmpty(videoUploadEntity.getVideoPath())) {
                    File file = new File(videoUploadEntity.getVideoPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                uploadSuccess(result);
            }

            @Override
            public void onError(XesCloudResult result) {
                // No retry happens here: the entry is dropped, and the next queued one starts.
                resetUploadSate(videoUploadEntity);
                addLog("上传失败 ErrorCode = " + result.getErrorCode() + " ErrorMsg = " + result.getErrorMsg());
            }
        });
    }

    /**
     * The start time comes from the stored file name: ".../abc_12345.mp4" gives segment
     * "abc_12345.mp4", then "12345.mp4", then 12345. With no dot, timeStr stays null and
     * startRecordTime stays 0.
     */
    private void uploadSuccess(XesCloudResult result) {
        String videoUrl = result.getHttpPath();
        String[] split = videoUrl.split("/");
        String nameStr = split[split.length - 1];
        String[] names = nameStr.split("_");
        String endStr = names[names.length - 1];
        String timeStr = null;
        if (endStr.contains(".")) {
            timeStr = endStr
                    .substring(0, endStr.indexOf("."));
        }
        long startRecordTime = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            startRecordTime = Long.valueOf(timeStr);
        }
        // Reset first, so a failed match leaves null here instead of an earlier entry.
        uploadVideoEntity = null;
        for (VideoUploadEntity videoUploadEntity2 : uploadList) {
            // The first entry whose getS_t equals the parsed time wins; any later duplicates are
            // ignored.
            if (videoUploadEntity2 != null && videoUploadEntity2.getS_t() == startRecordTime) {
                uploadVideoEntity = videoUploadEntity2;
                break;
            }
        }
        addLog("uploadVideoEntity startRecordTime = " + startRecordTime + " ,videoUrl=" + videoUrl);
        if (uploadVideoEntity != null) {
            uploadVideoEntity.setOssUrl(videoUrl);

            if (liveHttpManager == null) {
                liveHttpManager = new LiveHttpManager(VideoUploadService.this);
            }
            HttpRequestParams httpRequestParams = new HttpRequestParams();

            JSONObject reportJson = new JSONObject();
            try {
                JSONArray resourceList = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("resourceType", uploadVideoEntity.getResourceType());
                item.put("url", uploadVideoEntity.getOssUrl());
                item.put("ts", uploadVideoEntity.getTs());
                // This report carries videoTime, where the report in RealPersonHttp carries
                // voiceTime.
                item.put("videoTime", uploadVideoEntity.getVideoTime());
                resourceList.put(item);
                reportJson.put("resourceList", resourceList);
                reportJson.put("businessType", uploadVideoEntity.getBusinessType());
                JSONObject baseParamJson = new JSONObject();
                baseParamJson.put("stuId", uploadVideoEntity.getStuId());
                baseParamJson.put("bizId", uploadVideoEntity.getBizId());
                baseParamJson.put("planId", uploadVideoEntity.getPlanId());
                baseParamJson.put("stuCouId", uploadVideoEntity.getStuCouId());
                baseParamJson.put("courseId", uploadVideoEntity.getCourseId());
                baseParamJson.put("batchId", uploadVideoEntity.getBatchId());
                baseParamJson.put("unitId", uploadVideoEntity.getUnitId());
                baseParamJson.put("chapterId", uploadVideoEntity.getChapterId());
                baseParamJson.put("chapterLogicId", uploadVideoEntity.getChapterLogicId());
                reportJson.put("baseParam", baseParamJson);
                reportJson.put("sectionId", uploadVideoEntity.getSectionId());
                reportJson.put("sectionLogicId", uploadVideoEntity.getSectionLogicId());
                reportJson.put("dramaId", uploadVideoEntity.getDramaId());
                reportJson.put("interactionId", uploadVideoEntity.getInteractionId());
                reportJson.put("classId", uploadVideoEntity.getClassId());
                if (!TextUtils.isEmpty(uploadVideoEntity.getHitKeyWord())) {
                    // The hit keywords must be JSON array text; an empty value leaves the key out.
                    reportJson.put("hitKeyWord", new JSONArray(uploadVideoEntity.getHitKeyWord()));
                }
            } catch (JSONException e) {
                // Fields added before the failure are kept, and the partial report is still
                // posted.
                Logger.e(TAG, e.getMessage());
            }
            httpRequestParams.setJson(reportJson.toString());

            // Success, failure and error all call resetUploadSate, so the queue moves on whatever
            // the server answers.
            liveHttpManager.sendJsonPostDefaultWithAutoRetry(uploadVideoEntity.getReportUrl(), httpRequestParams, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    resetUploadSate(uploadVideoEntity);
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    resetUploadSate(uploadVideoEntity);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    resetUploadSate(uploadVideoEntity);
                }
            });
        } else {
            // The field is null here, so nothing is removed; the unmatched entry stays queued, and
            // resetUploadSate starts the list's first entry again.
            resetUploadSate(uploadVideoEntity);
        }
    }

    /**
     * Removes the finished entity and clears the uploading flag. The service then stops when the
     * list is empty and no newer start has arrived, or else starts the next upload.
     */
    private void resetUploadSate(VideoUploadEntity videoUploadEntity) {
        if (videoUploadEntity != null && uploadList.contains(videoUploadEntity)) {
            uploadList.remove(videoUploadEntity);
        }
        isUploading.set(false);
        // Read once into a local, so the same value reaches stopSelf even if an io thread stores a
        // newer id meanwhile.
        int startId = lastStartId;
        if (uploadList.size() <= 0) {
            stopSelf(startId);
        } else {
            startUploadNextVideo();
        }
    }

    /**
     * Null entries at the head are removed and skipped by recursion until a real entry or an empty
     * list is reached.
     */
    private void startUploadNextVideo() {
        if (uploadList.size() > 0) {
            VideoUploadEntity videoUploadEntity = uploadList.get(0);
            if (videoUploadEntity == null) {
                uploadList.remove(0);
                startUploadNextVideo();
            } else {
                uploadFileToOSS(videoUploadEntity);
            }
        } else if (!stopSelf.get()) {
            // Reached when the list empties after the caller's size check, or after null entries
            // are dropped; stopSelf() without an id stops the service regardless of later starts.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopSelf.set(true);
        isUploading.set(false);
        // Entries not yet uploaded are dropped, and their local files are left in place.
        uploadList.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service: returning null means clients cannot bind to it.
        return null;
    }

    /**
     * Every message goes to DLLoggerToDebug under TAG, and in debug builds it also goes to Logcat
     * at error level.
     */
    private void addLog(String log) {
        if (mDLLoggerToDebug == null) {
            DLLogger dlLogger = new DLLogger();
            mDLLoggerToDebug = new DLLoggerToDebug(dlLogger, TAG);
        }

        mDLLoggerToDebug.d("VideoUploadService " + log + "");

        if (AppConfig.DEBUG) {
            Log.e("RealPersonVideoBll", "VideoUploadService " + log + "");
        }
    }
}
