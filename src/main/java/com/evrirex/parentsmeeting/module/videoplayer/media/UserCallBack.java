/*
 * Told of each render start, with the native status, and each stop.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

public interface UserCallBack {

    void onStart(long uid, int status);

    void onStop(long uid);
}
