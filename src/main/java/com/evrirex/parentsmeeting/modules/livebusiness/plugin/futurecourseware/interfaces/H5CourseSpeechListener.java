/*
 * Two callbacks: one receives a request id, a length in seconds and an audio file path, the other
 * a speech provider string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

public interface H5CourseSpeechListener {

    void uploadAudio(int requestId, int seconds, String audioPath);

    void sendSpeechProvider(String speechProvider);

}
