/*
 * Receives each online recognition result wrapped in a ResultOnlineRecogEntity.
 */
package com.garrora.speechonline.language;

public interface SpeechHttpRecognitionListener {

    void onRecognitionResult(ResultOnlineRecogEntity recogEntity);

}
