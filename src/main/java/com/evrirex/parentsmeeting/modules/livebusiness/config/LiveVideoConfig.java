package com.evrirex.parentsmeeting.modules.livebusiness.config;

/**
 * Debug switches of the live video.
 */
public class LiveVideoConfig {
    /** debug builds: the room is laid out as on a pad */
    public static boolean DEBUG_FORCE_PAD = false;

    /** bundle key of the playback entity handed to the big playback page */
    public static final String videoliveplayback = "videoliveplayback";
}
