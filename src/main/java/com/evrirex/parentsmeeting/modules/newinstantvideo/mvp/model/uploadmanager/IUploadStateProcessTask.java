/*
 * Callbacks for the upload stages (start, progress, success, failure), each taking an untyped
 * payload.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

public interface IUploadStateProcessTask {

    /**
     * 开始上传事件
     */
    void onUploadStart(Object data);

    /**
     * 上传进度日志事件
     */
    void onUploadProgress(Object data);

    /**
     * 上传成功事件
     */
    void onUploadSuccess(Object data, Object message);

    /**
     * A String argument picks this overload over the Object one at compile time.
     */
    void onUploadSuccess(Object data, String message);
    /**
     * 上传失败事件
     */
    void onUploadFailure(Object msg);
}
