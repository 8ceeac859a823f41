package com.garrora.evrirex.hybrid.net.okhttp.interfaces;

/**
 * Result of a request to the config service, on the main thread. The reply is read as the type
 * argument the implementation gives.
 */
public interface HybridNetCallBack<T> {

    void requestSuccess(T reqBean);

    /**
     * @param errorCode the HTTP status, or "-1" when no answer came
     */
    void requestFailure(String errorCode, String message);
}
