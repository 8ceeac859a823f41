/*
 * Signals from LanguageEncodeThread: stop handled, and PCM file read as base64.
 */
package com.garrora.speechonline.language;

public interface SpeechHttpRecognitionCallback {

    void encodeComplete();

    void fileToBase64Complete(String fileBase64);
}
