/*
 * Receives a view's Surface, or null once it is gone, and size changes.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.Surface;

public interface SurfaceCreate {

    void onCreate(Surface surface);

    void onSizeChanged(int width, int height);
}
