/*
 * Abstract store contract for subclasses that fetch network data for a URL and parameters and
 * report through an HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.creative.common.store;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public abstract class CtLoadDataStore extends CtBaseStore {
    public abstract void obtainNetData(String url, HttpRequestParams requestParams, HttpCallBack callBack);
}
