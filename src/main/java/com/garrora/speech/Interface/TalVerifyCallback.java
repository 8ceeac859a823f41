/*
 * Receives either a result string or the exception that prevented one.
 */
package com.garrora.speech.Interface;

public interface TalVerifyCallback {
    void onResult(String result);

    void onError(Exception exception);
}
