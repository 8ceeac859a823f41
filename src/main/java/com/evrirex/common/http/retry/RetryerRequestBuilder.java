/*
 * Collects the parts of one request through chained setters and passes them to the package-private
 * RetryerRequest constructor; calling build() again makes another request from the same values.
 */
package com.evrirex.common.http.retry;

import androidx.lifecycle.LifecycleOwner;

/**
 * Builds a {@link RetryerRequest}.
 */
public class RetryerRequestBuilder {

    private RetryerRequest.CallGenerator callGenerator;

    private RetryerParams retryerParams;

    private RetryerRequest.ResponseDataDetector responseDataDetector;

    private LifecycleOwner lifecycleOwner;

    private RetryerRequestBuilder() {
    }

    public static RetryerRequestBuilder newBuilder() {
        return new RetryerRequestBuilder();
    }

    /**
     * Required: Retryer calls it for every attempt.
     */
    public RetryerRequestBuilder withCallGenerator(RetryerRequest.CallGenerator callGenerator) {
        this.callGenerator = callGenerator;
        return this;
    }

    /**
     * Optional; when left null, Retryer uses the params it was constructed with.
     */
    public RetryerRequestBuilder withRetryParams(RetryerParams retryerParams) {
        this.retryerParams = retryerParams;
        return this;
    }

    /**
     * Optional; without it every reply that arrives counts as good data.
     */
    public RetryerRequestBuilder withResponseDataDetector(RetryerRequest.ResponseDataDetector responseDataDetector) {
        this.responseDataDetector = responseDataDetector;
        return this;
    }

    /**
     * Optional; without it a page's destruction does not stop the retrying.
     */
    public RetryerRequestBuilder withLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public RetryerRequest build() {
        return new RetryerRequest(callGenerator, retryerParams, responseDataDetector, lifecycleOwner);
    }
}
