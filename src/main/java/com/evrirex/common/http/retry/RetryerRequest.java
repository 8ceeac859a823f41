package com.evrirex.common.http.retry;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;

/**
 * One request that {@link Retryer} may send several times. Built with
 * {@link RetryerRequestBuilder}.
 */
public class RetryerRequest {

    /**
     * Makes the call of one attempt; called once per attempt, so every attempt can carry fresh
     * parameters.
     */
    public interface CallGenerator {
        Call createCall();
    }

    /**
     * Judges a reply body: 0 when its data is good, anything else when it is not (which makes
     * the retry strategy retry).
     */
    public interface ResponseDataDetector {
        int onResult(String data);
    }

    private final CallGenerator callGenerator;

    private final RetryerParams retryerParams;

    private final ResponseDataDetector responseDataDetector;

    private final LifecycleOwner lifecycleOwner;

    RetryerRequest(CallGenerator callGenerator, RetryerParams retryerParams,
                   ResponseDataDetector responseDataDetector, LifecycleOwner lifecycleOwner) {
        this.callGenerator = callGenerator;
        this.retryerParams = retryerParams;
        this.responseDataDetector = responseDataDetector;
        this.lifecycleOwner = lifecycleOwner;
    }

    public CallGenerator getCallGenerator() {
        return callGenerator;
    }

    public RetryerParams getRetryerParams() {
        return retryerParams;
    }

    public ResponseDataDetector getResponseDataDetector() {
        return responseDataDetector;
    }

    /** The owner whose destruction ends the retrying; may be null. */
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
