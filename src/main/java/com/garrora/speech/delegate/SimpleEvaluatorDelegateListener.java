/*
 * Adds onSpeechResult, which reports an int status alongside text content.
 */
package com.garrora.speech.delegate;

public interface SimpleEvaluatorDelegateListener extends EvaluatorDelegateListener {
    void onSpeechResult(int status, String content);
}
