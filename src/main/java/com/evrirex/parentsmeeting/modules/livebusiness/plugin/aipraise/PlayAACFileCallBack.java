/*
 * Callback for the outcome of a download: a network failure, success with the file path, or an
 * error code and message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise;

public interface PlayAACFileCallBack {
    /**网络错误*/
    void onNetFail();
    /**下载成功*/
    void onSuccess(String filePath);
    /**下载失败*/
    void onFailure(int errCode,String msg);
}
