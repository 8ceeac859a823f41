/*
 * Callback base for HTTP results: subclasses must handle a successful response, and both failure
 * hooks default to doing nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import com.evrirex.common.http.ResponseEntity;

public abstract class AbstractHttpCallBack {
    public abstract void onDataSuccess(ResponseEntity responseEntity);

    public void onDataFail(int errStatus, String failMsg, final int type) {
    }

    public void onDataFail() {
    }

}
