package com.evrirex.parentsmeeting.module.videoplayer.config;

/**
 * Which player generation the current lesson is played with, as its server data says.
 */
public class MediaPlayer {

    private static volatile boolean sIsNewIJK;

    /**
     * @param isNewIJK the lesson uses the new player SDK (with the new message channel)
     */
    public static void setIsNewIJK(boolean isNewIJK) {
        sIsNewIJK = isNewIJK;
    }
}
