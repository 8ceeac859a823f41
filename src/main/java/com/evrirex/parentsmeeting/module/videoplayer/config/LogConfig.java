package com.evrirex.parentsmeeting.module.videoplayer.config;

/**
 * Event ids of the player's logs.
 */
public class LogConfig {

    /** The user changed the playback speed. */
    public static final String PLAY_SET_SPEED = "play_set_speed";
}
