package com.evrirex.parentsmeeting.module.videoplayer.entity;

/**
 * An error of the player, tagged with where it happened, reported to the crash log.
 */
public class PlayException extends Exception {

    public PlayException(String tag, Throwable cause) {
        super(tag, cause);
    }
}
