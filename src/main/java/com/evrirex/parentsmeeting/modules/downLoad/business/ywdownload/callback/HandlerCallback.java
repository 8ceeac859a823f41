/*
 * Lets a handler report a message together with itself, which is how HandlerQueue learns which
 * handler to cancel.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler.IHandler;

public interface HandlerCallback {
    void callback(IHandler handler, YwDownloadMsg msg);
}
