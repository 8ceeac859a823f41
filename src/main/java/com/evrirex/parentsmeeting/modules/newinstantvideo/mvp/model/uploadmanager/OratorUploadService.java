/*
 * Android service that runs an upload job for each start command. It parses an OratorUploadParam
 * from JSON in the start intent, uploads the image and video files, then passes the param, now
 * holding remote URLs, to OratorUploadUrlTask. Each stage reports through
 * OratorUploadStateProcessTask, which turns the calls into events and updates the cache. The
 * service stops itself when the file upload fails or the URL step finishes. Static serviceAlive
 * and progress let other code poll state without binding; onDestroy resets both and detaches task
 * callbacks, so late results are ignored.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadResult;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileFailure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileProgress;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileSuccess;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent.OratorUploadUrlFailure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent.OratorUploadUrlSuccess;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorUploadCacheUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传服务
 */
public class OratorUploadService extends Service {

    private static final String TAG = "OratorUploadService";
    /**
     * 上传服务是否存活
     */
    private static boolean serviceAlive = false;
    /**
     * Last percentage reported by the file upload. Static so getProgress needs no service
     * reference; it is reset only in onDestroy, not when a new start command arrives.
     */
    private static int progress;
    /**
     * Replaced on each start command; the previous task's callback is cleared first so its late
     * results no longer reach this service.
     */
    private OratorUploadFileTask baseUploadTask;
    private OratorUploadStateProcessTask stateProcessTask;
    private OratorUploadUrlTask uploadUrlTask;

    public static boolean isServiceAlive() {
        return serviceAlive;
    }

    public static int getProgress() {
        return progress;
    }


    public OratorUploadService() {
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate() called");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Reset before the callbacks are detached, so isServiceAlive returns false once
        // destruction begins.
        serviceAlive = false;
        progress = 0;
        Log.e(TAG, "onDestroy() called");
        if (baseUploadTask != null) {
            baseUploadTask.setUploadCallback(null);
        }
        if (uploadUrlTask != null) {
            uploadUrlTask.setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind() called with: intent = [" + intent + "]");
        // Binding is not supported; returning null means clients can only start the service.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(TAG, "onStart() called with: intent = [" + intent + "], startId = [" + startId + "]");
        super.onStart(intent, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        Log.e(TAG, "stopService() called with: name = [" + name + "]");
        return super.stopService(name);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e(TAG, "onRebind() called with: intent = [" + intent + "]");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        // Set before the arguments are checked, so it is true even when the start fails on bad
        // input.
        serviceAlive = true;
        // A new processor for each start command; older callbacks read this field at call time and
        // so use the newest one.
        stateProcessTask = new OratorUploadStateProcessTask();
        // Empty or missing JSON reports the plain String "参数错误". A String matches neither failure
        // type in OratorUploadStateProcessTask, so it is only logged and no event is posted.
        String json = intent.getStringExtra("ORATOR_JSON_ARGS_KEY");
        if (TextUtils.isEmpty(json)) {
            stateProcessTask.onUploadFailure("参数错误");
            return START_NOT_STICKY;
        }
        UmsAgentManager.umsAgentDebug(getApplicationContext(), "orator-ups-start", json);
        // A null parse result is reported the same way, and the service also stops itself.
        final OratorUploadParam param = JsonUtil.jsonToObject(json, OratorUploadParam.class);
        if (param == null) {
            stateProcessTask.onUploadFailure("参数错误");
            stopSelf();
            return START_NOT_STICKY;
        }

        // The param is cached before any upload starts. It is cached again, with remote URLs, when
        // the file step succeeds.
        OratorUploadCacheUtils.updateCache(param);

        if (baseUploadTask != null) {
            baseUploadTask.setUploadCallback(null);
        }
        baseUploadTask = new OratorUploadFileTask(getApplicationContext());
        // Every onSuccess call copies remote URLs into param, but the invoked flag lets only the
        // first call report success and start the URL task, so repeated success callbacks don't
        // submit twice.
        baseUploadTask.setUploadCallback(new OratorUploadFileTask.TaskCallback() {
            // 上传成功多次回调
            private volatile boolean invoked = false;

            @Override
            public void onSuccess(List<OratorUploadResult> list) {
                // Ids are matched against the keys OratorUploadFileTask uses, and unknown ids are
                // skipped. Example: a result with id video_url and remote URL R sets param's
                // remote video URL to R.
                for (OratorUploadResult result : list) {
                    if ("voice_url".equals(result.getId())) {
                        param.setRemoteAudioUrl(result.getRemoteUrl());
                    } else if ("video_url".equals(result.getId())) {
                        param.setRemoteVideoUrl(result.getRemoteUrl());
                    } else if ("img_url".equals(result.getId())) {
                        param.setRemoteImgUrl(result.getRemoteUrl());
                    }
                }
                // The flag is checked after the copy, so a repeated success still refreshes the
                // URLs on param.
                if (invoked) {
                    return;
                }
                invoked = true;
                if (stateProcessTask != null) {
                    // The empty String literal selects the String overload of onUploadSuccess.
                    stateProcessTask.onUploadSuccess(new OratorUploadFileSuccess(param), "");
                }
                UmsAgentManager.umsAgentDebug(getApplicationContext(),
                        "orator-file-success", param.toString());
                createUploadUrlTask(param);
            }

            @Override
            public void onFailure(String msg) {
                if (stateProcessTask != null) {
                    stateProcessTask.onUploadFailure(new OratorUploadFileFailure(param, msg));
                }
                UmsAgentManager.umsAgentDebug(getApplicationContext(),
                        "orator-file-onFailure", param.toString() + "\n code = " + msg);
                // A file failure ends the whole job; the URL step never runs.
                stopSelf();
            }

            @Override
            public void onProgress(int p) {
                if (stateProcessTask != null) {
                    stateProcessTask.onUploadProgress(new OratorUploadFileProgress(p));
                }
                progress = p;
            }
        });
        // Only image and video paths are queued here; no audio path is added.
        baseUploadTask.uploadImage(param.getImgUrl());
        baseUploadTask.uploadVideo(param.getVideoUrl());
        // Start is reported before startUpload is called, so it comes before any event the upload
        // produces.
        stateProcessTask.onUploadStart(param);
        baseUploadTask.startUpload();
        // START_NOT_STICKY: if the system kills the process, the service is not recreated and the
        // job is not resumed.
        return START_NOT_STICKY;
    }


    /**
     * Any earlier URL task's callback is detached before a new task submits param.
     */
    private void createUploadUrlTask(final OratorUploadParam param) {
        if (uploadUrlTask != null) {
            uploadUrlTask.setCallback(null);
        }
        uploadUrlTask = new OratorUploadUrlTask(getApplicationContext());
        uploadUrlTask.setCallback(new OratorUploadUrlTask.TaskCallback() {
            @Override
            public void onSuccess(Object msg) {
                OratorUploadUrlSuccess event = new OratorUploadUrlSuccess(param);
                if (stateProcessTask != null) {
                    stateProcessTask.onUploadSuccess(event, msg);
                }
                UmsAgentManager.umsAgentDebug(getApplicationContext(),
                        "orator-url-success", param.toString());
                // A local video file is deleted only when the video type is RECORD, and only after
                // the URL step succeeds.
                if ("RECORD".equals(param.getVideoType())) {
                    XesFileUtils.deleteFile(param.getVideoUrl());
                }
                Map<String, String>ses = new HashMap<>();
                ses.put("type","upload_success");
                UmsAgentManager.systemLog(ContextManager.getContext(), "orator_exp", ses);
                // Success ends the job, which runs onDestroy and resets serviceAlive and progress.
                stopSelf();
            }

            @Override
            public void onSuccess(String message) {
                OratorUploadUrlSuccess event = new OratorUploadUrlSuccess(param);
                if (stateProcessTask != null) {
                    stateProcessTask.onUploadSuccess(event, message);
                }
                UmsAgentManager.umsAgentDebug(getApplicationContext(),
                        "orator-url-success", param.toString());
                if ("RECORD".equals(param.getVideoType())) {
                    XesFileUtils.deleteFile(param.getVideoUrl());
                }
                Map<String, String>ses = new HashMap<>();
                ses.put("type","upload_success");
                UmsAgentManager.systemLog(ContextManager.getContext(), "orator_exp", ses);
                stopSelf();
            }

            @Override
            public void onFailure(String msg) {
                if (stateProcessTask != null) {
                    stateProcessTask.onUploadFailure(new OratorUploadUrlFailure(param, msg));
                }
                // URL failure also stops the service. No local file is deleted and the cache is
                // not cleared, so the param with remote URLs stays cached.
                stopSelf();
            }
        });
        uploadUrlTask.upload(param);
    }
}
