/*
 * Declares start/stop pairs for recording and two playback kinds, plus audio submission.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll;

public interface OpenRecordAction {
    void startRecord();
    void stopRecord();
    void startPlayLaba();
    void stopPlayLab();
    void startPlayAudio();
    void stopPlayAudio();
    void submitAudio();
}
