/*
 * Single-method contract that takes a request tag and a local audio path and returns nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.http;

public interface SpeechFeedBackHttp {

    void saveStuTalkSource(String requestTag, String audioPath);


}
