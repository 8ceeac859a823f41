/*
 * Gives callers one process-wide entry point that forwards start, stop and upload requests to
 * RecordAndUploadService, keeping only the application context those calls need. getInstance must
 * run first because it stores that context, and each of the three forwarding methods returns
 * without doing anything while the context is still null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.recognizer;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.UploadVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.service.RecordAndUploadService;

/**
 * 开始、停止录音及上传控制类
 */

public class RecordManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RecordManager instance;
    private static Context mContext;

    private RecordManager(Context context) {
        // Keeping the application context means the singleton does not hold an activity alive; the
        // field is static, so it is set by the first and only construction.
        mContext = context.getApplicationContext();
    }

    /**
     * 单例、双重加锁的方式创建实例
     * 并获得的 application 的 context
     */
    public static RecordManager getInstance(Context context) {
        // The context argument matters only on the first call; later calls return the existing
        // instance and ignore it.
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager(context);
                }
            }
        }
        return instance;
    }

    public void start(DataStorage mDataStorage, DLLogger mDLLogger, DLLoggerToDebug mDLLoggerToDebug, LiveHttpManager mLiveHttpManager) {
        if (mContext == null) {
            mDLLoggerToDebug.d("未进行初始化");
            return;
        }
        RecordAndUploadService.startRecording(mContext, mDataStorage, mDLLogger, mDLLoggerToDebug, mLiveHttpManager);

    }

    public void stop() {
        if (mContext == null) {
            return;
        }
        RecordAndUploadService.stopRecording(mContext);
    }

    public void upload(UploadVideoEntity uploadVideoEntity, int goldNum) {
        // A null entity is dropped here, so no upload intent is sent for it.
        if (mContext == null || uploadVideoEntity == null) {
            return;
        }
        RecordAndUploadService.uploadRecord(mContext, uploadVideoEntity, goldNum);
    }
}
