package com.evrirex.common.http.retry.strategies;

/**
 * How long to wait before the next attempt.
 */
public interface WaitStrategy {

    /**
     * @param attemptNumber the number of attempts made so far (1 after the first)
     * @return the wait in milliseconds
     */
    long computeSleepTime(int attemptNumber);
}
