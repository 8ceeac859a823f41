/*
 * Turns upload stage calls from OratorUploadService into EventBus events and keeps the upload
 * cache in step with them. Each method checks the runtime type of its payload. A file-step success
 * refreshes the cache; a URL-step success clears it and posts OratorUploadSuccessEvent. Both kinds
 * of failure post OratorUploadFailureEvent with the param and message. In the start, success and
 * failure methods, any other payload type posts nothing.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import android.util.Log;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadFailureEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadProgressEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadStartEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadSuccessEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileFailure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileProgress;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent.OratorUploadFileSuccess;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent.OratorUploadUrlFailure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent.OratorUploadUrlSuccess;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorUploadCacheUtils;

import org.greenrobot.eventbus.EventBus;

public class OratorUploadStateProcessTask implements IUploadStateProcessTask{

    private static final String TAG = "OratorUploadState";
    /**
     * 开始上传事件
     *
     * @param data
     */
    @Override
    public void onUploadStart(Object data) {
        // Logging calls getClass on data, so data must not be null.
        Log.e(TAG, "onUploadStart: " + data.getClass().getSimpleName());
        // Only an OratorUploadParam produces a start event.
        if (data instanceof OratorUploadParam) {
            OratorUploadParam event = (OratorUploadParam) data;
            EventBus.getDefault().post(new OratorUploadStartEvent(event));
        }
    }

    /**
     * 上传进度日志事件
     *
     * @param data
     */
    @Override
    public void onUploadProgress(Object data) {
        Log.e(TAG, "onUploadProgress: " + data.getClass().getSimpleName());
        // The cast is unchecked, so any payload other than OratorUploadFileProgress throws
        // ClassCastException.
        OratorUploadFileProgress progress = (OratorUploadFileProgress) data;
        int p = progress.getProgress();
        EventBus.getDefault().post(new OratorUploadProgressEvent(p));
    }

    /**
     * 上传成功事件
     *
     * @param data
     */
    @Override
    public void onUploadSuccess(Object data,Object msg) {
        Log.e(TAG, "onUploadSuccess: " + data.getClass().getSimpleName());
        // A file success posts no event; it only re-caches param, which the service has just
        // filled with remote URLs.
        if (data instanceof OratorUploadFileSuccess) {
            OratorUploadFileSuccess event = (OratorUploadFileSuccess) data;
            OratorUploadParam param = event.getData();
            OratorUploadCacheUtils.updateCache(param);
        }
        if (data instanceof OratorUploadUrlSuccess) {
            // The cache is cleared before posting, so subscribers reacting to the event already
            // find it cleared.
            OratorUploadCacheUtils.clearCache();
            OratorUploadUrlSuccess event = (OratorUploadUrlSuccess) data;
            OratorUploadParam param = (event).getData();
            // msg is passed along unchanged as an Object.
            EventBus.getDefault().post(new OratorUploadSuccessEvent(param,msg));
        }
    }

    @Override
    public void onUploadSuccess(Object data, String message) {
        Log.e(TAG, "onUploadSuccess: " + data.getClass().getSimpleName());
        if (data instanceof OratorUploadFileSuccess) {
            OratorUploadFileSuccess event = (OratorUploadFileSuccess) data;
            OratorUploadParam param = event.getData();
            OratorUploadCacheUtils.updateCache(param);
        }
        if (data instanceof OratorUploadUrlSuccess) {
            OratorUploadCacheUtils.clearCache();
            OratorUploadUrlSuccess event = (OratorUploadUrlSuccess) data;
            OratorUploadParam param = (event).getData();
            EventBus.getDefault().post(new OratorUploadSuccessEvent(param,message));
        }
    }

    /**
     * 上传失败事件
     *
     * @param data
     */
    @Override
    public void onUploadFailure(Object data) {
        Log.e(TAG, "onUploadFailure: " + data.getClass().getSimpleName());
        // File and URL failures expose the param through different getters (getParam and getData)
        // but post the same event type.
        if (data instanceof OratorUploadFileFailure) {
            OratorUploadFileFailure event = (OratorUploadFileFailure) data;
            String message = event.getMessage();
            OratorUploadParam param = event.getParam();
            EventBus.getDefault().post(new OratorUploadFailureEvent(param,message));
        }
        // A URL failure needs its own check because OratorUploadUrlFailure is a different payload
        // class with its own getters.
        if (data instanceof OratorUploadUrlFailure) {
            OratorUploadUrlFailure event = (OratorUploadUrlFailure) data;
            String message = event.getMessage();
            OratorUploadParam param = event.getData();
            EventBus.getDefault().post(new OratorUploadFailureEvent(param,message));
        }
    }
}
