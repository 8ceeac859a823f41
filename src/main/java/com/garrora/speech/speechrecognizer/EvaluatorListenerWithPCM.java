/*
 * Adds a callback receiving recorded PCM as 16-bit samples with a size.
 */
package com.garrora.speech.speechrecognizer;

public interface EvaluatorListenerWithPCM extends EvaluatorListener {

    void onRecordPCMData(short[] pcmBuffer, int pcmSize);

}
