/*
 * Callback contract for file success, file failure, or an init error id.
 */
package com.garrora.speech.delegate;

/**
 * 文件处理结果监听
 */

public interface OnFileSuccessDelegate {
    void onFileSuccess();
    void onFileFail();

    void onFileInit(int errorId);

}
