/*
 * Extends PlayerListener with callbacks for the buffered percentage and for the current and
 * maximum playback position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;

public interface ExPlayerListener extends PlayerListener {

    void onBufferProgress(float percent);
    void setProgress(long current, long max);
}
