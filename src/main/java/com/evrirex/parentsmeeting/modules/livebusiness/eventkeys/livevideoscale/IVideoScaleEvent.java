/*
 * Holds the channel, operation and payload key strings that VideoScaleBridge writes and
 * VideoScaleObserver reads back for video scaling.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale;

public interface IVideoScaleEvent {

    String VIDEO_SCALE_KEY =  "video_scale";

    String scale_start =  "video_scale_start";

    String scale_update =  "video_scale_update";

    String scale_end =  "video_scale_end";

    String scale_enable =  "video_scale_enable";

    String scale_mode =  "scale_mode";

    String scale_value =  "scale_value";

}
