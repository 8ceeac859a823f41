/*
 * Contract for each download step: start runs it with a callback, isLast marks the final step, and
 * cancel stops it.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;

/**
 * 继承此类要注意到参数的判空
 * 1.HandlerCallback
 */
public interface IHandler {

    boolean start(HandlerCallback callback);

    boolean isLast();

    void cancel();
}
