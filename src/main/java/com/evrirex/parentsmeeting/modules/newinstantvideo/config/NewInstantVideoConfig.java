/*
 * Shared constants: three string keys naming the audio play status, position and maximum values,
 * and REFRESH_TIME, which is 5 * 1000 = 5000.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.config;

public class NewInstantVideoConfig {


    public static final String AUDIO_URL_PLAY_STATUS_KEY_NEWINSTANT="audio_url_play_status_key_newinstant";

    public static final int REFRESH_TIME = 5 * 1000;
    public static final String AUDIO_URL_POSITION_KEY_NEWINSTANT = "audio_url_position_key_newinstant";
    public static final String AUDIO_URL_PLAY_MAX_KEY_NEWINSTANT = "audio_url_play_max_key_newinstant";


}
