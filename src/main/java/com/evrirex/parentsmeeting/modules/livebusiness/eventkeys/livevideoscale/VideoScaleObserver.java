/*
 * Turns video scaling events from the plugin event bus into calls on a VideoScaleListener, acting
 * as an androidx Observer. onChanged reads the operation and the scale_mode flag, then dispatches
 * to start, update or end. For an update it also passes the float stored under scale_value. Any
 * other operation, including scale_enable, falls to the default branch and is ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;

public class VideoScaleObserver implements Observer<PluginEventData> {

    protected VideoScaleListener videoScaleListener;

    public VideoScaleObserver(VideoScaleListener videoScaleListener) {
        this.videoScaleListener = videoScaleListener;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        // The flag is read once before the switch because start, update and end all pass it on.
        boolean scale = pluginEventData.getBoolean(IVideoScaleEvent.scale_mode);
        switch (operation) {
            case IVideoScaleEvent.scale_start:
                // Every branch checks the listener first, so a null listener makes the observer
                // drop events without error.
                if (null != this.videoScaleListener) {
                    this.videoScaleListener.onVideoScaleStart(scale);
                }
                break;

            case IVideoScaleEvent.scale_update:
                float factor = pluginEventData.getfloat(IVideoScaleEvent.scale_value);
                if (null != this.videoScaleListener) {
                    this.videoScaleListener.onVideoScaleUpdate(scale, factor);
                }
                break;

            case IVideoScaleEvent.scale_end:
                if (null != this.videoScaleListener) {
                    this.videoScaleListener.onVideoScaleEnd(scale);
                }
                break;

            default:
                break;
        }
    }

    public interface VideoScaleListener {
        void onVideoScaleStart(boolean scale);

        void onVideoScaleUpdate(boolean scale, float factor);

        void onVideoScaleEnd(boolean scale);
    }
}
