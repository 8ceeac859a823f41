package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.RetryStrategy;
import com.evrirex.common.http.retry.strategies.StopStrategy;
import com.evrirex.common.http.retry.strategies.WaitStrategy;

/**
 * When to retry a request, how long to wait in between and when to give up. Built with
 * {@link RetryerParamsBuilder}.
 */
public class RetryerParams {

    private final RetryStrategy retryStrategy;

    private final WaitStrategy waitStrategy;

    private final StopStrategy stopStrategy;

    RetryerParams(RetryStrategy retryStrategy, WaitStrategy waitStrategy, StopStrategy stopStrategy) {
        this.retryStrategy = retryStrategy;
        this.waitStrategy = waitStrategy;
        this.stopStrategy = stopStrategy;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public WaitStrategy getWaitStrategy() {
        return waitStrategy;
    }

    public StopStrategy getStopStrategy() {
        return stopStrategy;
    }
}
