package com.evrirex.common.http.retry.strategies;

import java.io.IOException;

/**
 * Factory of retry strategies.
 */
public final class RetryStrategies {

    private RetryStrategies() {
    }

    /**
     * Retries when the request failed without a reply, or when the reply's data was judged bad by
     * the request's ResponseDataDetector.
     */
    public static RetryStrategy xesOpRetry() {
        return new RetryStrategy() {
            @Override
            public boolean shouldRetry(IOException error, int detectorValue) {
                return error != null || detectorValue != 0;
            }
        };
    }
}
