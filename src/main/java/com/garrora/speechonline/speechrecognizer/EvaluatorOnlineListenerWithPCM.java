/*
 * Adds a callback that delivers recorded PCM as short samples with a length.
 */
package com.garrora.speechonline.speechrecognizer;

public interface EvaluatorOnlineListenerWithPCM extends EvaluatorOnlineListener {

    public void onRecordPCMData(short[] pcm, int len);

}
