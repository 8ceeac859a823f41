/*
 * Declares callbacks for online evaluation results, speech start and volume changes.
 */
package com.garrora.speechonline.speechrecognizer;

public interface EvaluatorOnlineListener {

    public void onResult(ResultOnlineEntity result);

    public void onBeginOfSpeech();

    public void onVolumeUpdate(int volume);
}
