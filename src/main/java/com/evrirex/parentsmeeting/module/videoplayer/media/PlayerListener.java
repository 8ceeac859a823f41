package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * What a page wants to hear from its video view besides the player's own events: opening,
 * seeking, the user's buttons and failures.
 */
public interface PlayerListener {

    void onPlayOpenStart();

    void onPlayOpenSuccess();

    /**
     * @param seekToTime milliseconds the user moved to
     */
    void onSeekTo(long seekToTime);

    /** The user asked to switch between portrait and landscape. */
    void changeLOrP();

    void onShare();

    void onUserBackPressed();

    void removeLoadingView();

    /**
     * Opening failed.
     *
     * @param errorType what failed (the player's open or play error)
     * @param errorCode the player's code
     */
    void resultFailed(int errorType, int errorCode);

    void onCloseStart();

    /** Buffering made progress. */
    void onBufferProgress();
}
