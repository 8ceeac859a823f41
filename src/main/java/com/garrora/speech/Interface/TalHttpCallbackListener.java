package com.garrora.speech.Interface;

/**
 * Outcome of a report to the data service, on the request's own thread.
 */
public interface TalHttpCallbackListener {

    /** The service answered; code is the "code" of its reply. */
    void onFinish(int code);

    void onError(Exception e);
}
