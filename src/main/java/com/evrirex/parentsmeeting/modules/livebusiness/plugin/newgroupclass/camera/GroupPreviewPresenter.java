/*
 * Callback contract between the preview renderer and its owner for the shared EGL context and
 * finished texture frames.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.content.Context;
import android.opengl.EGLContext;

public interface GroupPreviewPresenter {
    Context getContext();
    void onBindSharedContext(EGLContext eglContext);
    void onRecordFrameAvailable(int textureId, long timestamp);
}
