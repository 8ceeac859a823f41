package com.evrirex.common.http.retry.strategies;

import java.util.concurrent.TimeUnit;

/**
 * Factory of stop strategies.
 */
public final class StopStrategies {

    private StopStrategies() {
    }

    /**
     * Stops once the given number of attempts has been made (the first attempt counts).
     */
    public static StopStrategy stopAfterAttempt(final int attemptNumber) {
        return new StopStrategy() {
            @Override
            public boolean shouldStop(int attempts, long delaySinceFirstAttemptMs) {
                return attempts >= attemptNumber;
            }
        };
    }

    /**
     * Stops once the given number of attempts has been made, or once the given time has passed
     * since the first attempt, whichever comes first.
     */
    public static StopStrategy stopAfterDelayAndAttempt(final int attemptNumber, long duration, TimeUnit timeUnit) {
        final long maxDelayMs = timeUnit.toMillis(duration);
        return new StopStrategy() {
            @Override
            public boolean shouldStop(int attempts, long delaySinceFirstAttemptMs) {
                return attempts >= attemptNumber || delaySinceFirstAttemptMs >= maxDelayMs;
            }
        };
    }
}
