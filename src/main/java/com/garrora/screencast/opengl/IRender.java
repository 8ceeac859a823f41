package com.garrora.screencast.opengl;

/**
 * Drawing on a GL thread: the preview view's or an encoder's. All calls come on that thread with
 * its context current.
 */
public interface IRender {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();
}
