package com.evrirex.common.http.retry.strategies;

import java.io.IOException;

/**
 * Decides whether the outcome of one attempt calls for another attempt.
 */
public interface RetryStrategy {

    /**
     * @param error         the error of the attempt, null when a reply came
     * @param detectorValue for a reply, what the request's ResponseDataDetector made of its body
     *                      (0 = good data, anything else = bad data)
     */
    boolean shouldRetry(IOException error, int detectorValue);
}
