/*
 * Collects the three strategies through chained setters and passes them to the package-private
 * RetryerParams constructor. Retryer calls the retry strategy after every attempt, and the stop
 * and wait strategies only when a retry is asked for. A strategy left unset here stays null.
 */
package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.RetryStrategy;
import com.evrirex.common.http.retry.strategies.StopStrategy;
import com.evrirex.common.http.retry.strategies.WaitStrategy;

/**
 * Builds {@link RetryerParams}.
 */
public class RetryerParamsBuilder {

    private RetryStrategy retryStrategy;

    private WaitStrategy waitStrategy;

    private StopStrategy stopStrategy;

    /**
     * Private, so newBuilder is how a builder is started.
     */
    private RetryerParamsBuilder() {
    }

    public static RetryerParamsBuilder newBuilder() {
        return new RetryerParamsBuilder();
    }

    public RetryerParamsBuilder withRetryStrategy(RetryStrategy retryStrategy) {
        this.retryStrategy = retryStrategy;
        return this;
    }

    public RetryerParamsBuilder withWaitStrategy(WaitStrategy waitStrategy) {
        this.waitStrategy = waitStrategy;
        return this;
    }

    public RetryerParamsBuilder withStopStrategy(StopStrategy stopStrategy) {
        this.stopStrategy = stopStrategy;
        return this;
    }

    public RetryerParams build() {
        return new RetryerParams(retryStrategy, waitStrategy, stopStrategy);
    }
}
