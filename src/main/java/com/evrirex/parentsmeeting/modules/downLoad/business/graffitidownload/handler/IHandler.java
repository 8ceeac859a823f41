/*
 * Chain step contract: start runs a step, cancel stops it, and isLast marks the final step.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;

public interface IHandler {
    boolean start(CallBack callBack);
    void cancel();
    boolean isLast();
}
