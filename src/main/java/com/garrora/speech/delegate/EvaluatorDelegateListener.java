/*
 * Callback contract for speech start, integer volume updates and a result delivered as JSON text.
 */
package com.garrora.speech.delegate;

public interface EvaluatorDelegateListener {
    void onBeginOfSpeech();

    void onVolumeUpdate(int volume);

    void onResult(String resultJson);
}
