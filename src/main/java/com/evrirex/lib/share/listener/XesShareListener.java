/*
 * Reports the outcome of a share as success, cancel or failure, each with an int id.
 */
package com.evrirex.lib.share.listener;

/**
 * 描述：分享回调接口
 */
public interface XesShareListener {
    void onSuccess(int id);

    void onCancel(int id);

    void onFailed(int id);
}
