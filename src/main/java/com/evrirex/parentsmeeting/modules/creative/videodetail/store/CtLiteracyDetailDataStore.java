/*
 * Supplies the network step of the shared load store. Each request it is given is sent as a POST
 * through the shared HTTP manager, with the caller's callback passed through unchanged.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.store;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtLoadDataStore;

public class CtLiteracyDetailDataStore extends CtLoadDataStore {

    @Override
    public void obtainNetData(String endpoint, HttpRequestParams params, HttpCallBack packageParamCallback) {
        CtHttpManager.getInstance().sendPost(endpoint, params, packageParamCallback);
    }


}
