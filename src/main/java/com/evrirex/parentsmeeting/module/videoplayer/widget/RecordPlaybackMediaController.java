package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.content.Context;

import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;

/**
 * The controller of a recorded course video: a playback controller (question marks on the seek
 * bar) that always has its bottom bar, with speed and full-screen buttons the page switches on or
 * off.
 */
public class RecordPlaybackMediaController extends LivePlaybackMediaController {

    public RecordPlaybackMediaController(Context context, BackMediaPlayerControl player) {
        super(context, player);
        setHaveBottom(true);
    }

    /**
     * Shows the full-screen button.
     */
    public void setAutoOrientation(boolean autoOrientation) {
        if (mediaControllerBottom != null) {
            mediaControllerBottom.setAutoOrientation(autoOrientation);
        }
    }

    /**
     * Shows the speed button.
     */
    public void setSetSpeedVisable(boolean visible) {
        if (mediaControllerBottom != null) {
            mediaControllerBottom.setSetSpeedVisable(visible);
        }
    }
}
