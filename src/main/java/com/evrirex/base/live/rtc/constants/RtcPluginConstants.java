/*
 * Key names for plugin configuration: screen casting, image AI checks, client screenshots with
 * their rate and interval, and the student audio bitrate.
 */
package com.evrirex.base.live.rtc.constants;

public class RtcPluginConstants {
    public static final String ENABLE_CASTS_CREEN = "enableCastScreen";
    public static final String ENABLE_IMAGE_AI_CHECK = "enableImageAICheck";
    public static final String ENABLE_CLIENT_SCREEN_SHOT = "enableClientScreenshot";
    public static final String SCREEN_SHOT_RATE = "screenshotRate";
    public static final String SCREEN_SHOT_INTERVAL = "screenshotInterval";
    public static final String STUDENT_AUDIO_BITRATE = "studentAudioBitrate";
}
