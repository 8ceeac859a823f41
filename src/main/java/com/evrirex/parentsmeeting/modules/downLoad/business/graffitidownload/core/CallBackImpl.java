/*
 * Ignores every handler and result, so a chain started with it reports nothing to anyone.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.IHandler;

public class CallBackImpl implements CallBack {
    @Override
    public void callback(IHandler handler, GraffitiResultBean result) {

    }

}
