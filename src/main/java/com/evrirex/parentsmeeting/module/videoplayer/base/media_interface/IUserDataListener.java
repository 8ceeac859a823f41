package com.evrirex.parentsmeeting.module.videoplayer.base.media_interface;

/**
 * Receives the user data (SEI) a stream carries beside its frames.
 */
public interface IUserDataListener {

    void onUserData(String data);
}
