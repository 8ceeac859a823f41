package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

/**
 * Narrow interface that holds only the audio and video state initialisers for a user id.
 */
public interface IStateListener {
    void initAudioState(long uid);
    void initVideoState(long uid);
}
