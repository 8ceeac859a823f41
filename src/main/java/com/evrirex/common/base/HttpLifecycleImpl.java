package com.evrirex.common.base;

import com.evrirex.common.http.HttpCall;

import org.xutils.xutils.common.Callback;

/**
 * A page that keeps the requests it started, so it can cancel them when it goes away.
 */
public interface HttpLifecycleImpl {

    void addHttpRequest(Callback.Cancelable httpRequest);

    void addHttpRequest(HttpCall httpCall);

    void removeHttpRequest(HttpCall httpCall);

    void clearHttpRequest();
}
