/*
 * Receives every report from a chain step, together with the step that made it.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.IHandler;

public interface CallBack {
    void callback(IHandler handler, GraffitiResultBean result);
}
