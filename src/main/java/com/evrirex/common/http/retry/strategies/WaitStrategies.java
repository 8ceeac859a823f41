package com.evrirex.common.http.retry.strategies;

import java.util.concurrent.TimeUnit;

/**
 * Factory of wait strategies.
 */
public final class WaitStrategies {

    private WaitStrategies() {
    }

    /**
     * The same wait before every further attempt.
     */
    public static WaitStrategy fixedWait(long sleepTime, TimeUnit timeUnit) {
        final long sleepMs = timeUnit.toMillis(sleepTime);
        return new WaitStrategy() {
            @Override
            public long computeSleepTime(int attemptNumber) {
                return sleepMs;
            }
        };
    }
}
