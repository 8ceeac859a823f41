package com.evrirex.common.http;

import okhttp3.Call;

/**
 * A running request that the page which started it can cancel, for instance when it is
 * destroyed.
 */
public class HttpCall {

    private final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public void cancelRequst() {
        call.cancel();
    }
}
