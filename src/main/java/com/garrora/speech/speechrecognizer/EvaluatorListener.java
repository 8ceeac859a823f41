/*
 * Callbacks an evaluation reports through: volume level, speech start, and ResultEntity results.
 */
package com.garrora.speech.speechrecognizer;

public interface EvaluatorListener {

    void onVolumeUpdate(int volume);

    void onBeginOfSpeech();

    void onResult(ResultEntity resultEntity);
}
