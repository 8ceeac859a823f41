package com.garrora.recording.display;

import android.content.Context;
import android.opengl.EGLContext;

/**
 * What the face camera renderer needs from its owner: a context, and where to report the shared
 * EGL context and each drawn frame.
 */
public interface FacePreviewPresenter {

    Context getContext();

    void onBindSharedContext(EGLContext sharedContext);

    void onRecordFrameAvailable(int textureId, long timestamp);
}
