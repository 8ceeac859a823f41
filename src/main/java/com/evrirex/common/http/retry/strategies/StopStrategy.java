package com.evrirex.common.http.retry.strategies;

/**
 * Decides when to give up retrying.
 */
public interface StopStrategy {

    /**
     * @param attemptNumber             the number of attempts made so far (1 after the first)
     * @param delaySinceFirstAttemptMs  the time since the first attempt started
     */
    boolean shouldStop(int attemptNumber, long delaySinceFirstAttemptMs);
}
