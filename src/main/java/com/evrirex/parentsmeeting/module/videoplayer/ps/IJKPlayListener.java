package com.evrirex.parentsmeeting.module.videoplayer.ps;

import java.util.List;

/**
 * Events of an IJKPlayer, on the main thread. Positions and durations are milliseconds.
 */
public interface IJKPlayListener {

    void onOpenStart();

    void onOpenSuccess();

    void onOpenFailed(MediaErrorInfo errorInfo);

    void onPrepared();

    /** The first frame is shown. */
    void onRenderingStart();

    void onBufferStart();

    void onBufferComplete();

    void onPlaying(long currentPosition, long duration);

    void onPaused();

    /** The player stopped at the exact position asked for. */
    void onAccuratePause(long currentPosition);

    void onPlaybackComplete();

    void onPlayError();

    void onVideoSizeChanged(int width, int height);

    void onCloseStart();

    void onCloseComplete();

    /**
     * The servers the stream may be fetched from.
     */
    void serverList(int serverType, int totalServerCount, List<String> serverList);
}
