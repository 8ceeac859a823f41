/*
 * Holds three fixed key strings named for audio URL play status, position and play maximum.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.utils;

public class AudioPlayerConfig {
    public final static String AUDIO_URL_PLAY_STATUS_KEY_NEWINSTANT = "audio_url_play_status_key_newinstant";
    public final static String AUDIO_URL_POSITION_KEY_NEWINSTANT = "audio_url_position_key_newinstant";
    public final static String AUDIO_URL_PLAY_MAX_KEY_NEWINSTANT = "audio_url_play_max_key_newinstant";
}
