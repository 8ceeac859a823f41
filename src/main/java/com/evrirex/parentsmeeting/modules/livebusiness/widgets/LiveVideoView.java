/*
 * VideoView subclass whose video layout sizing can be taken over by an optional VideoLayoutInter,
 * with a separate entry point that always uses the base sizing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;

public class LiveVideoView extends VideoView {
    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the base implementation directly and never consults videoLayoutInter.
     */
    public void setVideoLayoutF(int layout, float aspectRatio, int width, int height, float videoSarDen) {
        super.setVideoLayout(layout, aspectRatio, width, height, videoSarDen);
    }

    /**
     * Package-private and null until set; it is read on every setVideoLayout call.
     */
    VideoLayoutInter videoLayoutInter;

    @Override
    public void setVideoLayout(int layout, float aspectRatio, int width, int height, float videoSarDen) {
        // A true result means the interceptor handled the layout and the base sizing is skipped;
        // with no interceptor, or a false result, the base sizing runs.
        if ((videoLayoutInter != null) && videoLayoutInter.setVideoLayout(layout, aspectRatio, width, height, videoSarDen)) {

        } else {
            super.setVideoLayout(layout, aspectRatio, width, height, videoSarDen);
        }
    }

    public void setVideoLayoutInter(VideoLayoutInter videoLayoutInter) {
        this.videoLayoutInter = videoLayoutInter;
    }

    public interface VideoLayoutInter {
        boolean setVideoLayout(int layout, float aspectRatio, int width, int height, float videoSarDen);
    }
}
