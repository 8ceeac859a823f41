package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * The player's events as a video view reports them. Times are milliseconds.
 */
public class VPlayerCallBack {

    public interface VPlayerListener {

        void onOpenStart();

        void onOpenSuccess();

        /**
         * @param what  what failed
         * @param extra the player's code
         */
        void onOpenFailed(int what, int extra);

        void onBufferStart();

        void onBufferComplete();

        void onPlaying(long currentPosition, long duration);

        void onSeekComplete();

        void onPlaybackComplete();

        void onPlayError();

        void onVideoSizeChanged(int width, int height);

        /** Hardware rendering could not be used. */
        void onHWRenderFailed();

        void onCloseStart();

        void onCloseComplete();

        /**
         * The servers the stream may come from changed.
         */
        void getPSServerList(int serverType, int serverCount, boolean isAutoLevel);

        /**
         * @param downloadRate bytes per second
         */
        void onDownloadRateChanged(int downloadRate);

        /** The user tapped "retry" after a network error. */
        default void onErrorNetStateClick() {
        }

        /** The user tapped "retry" after a server error. */
        default void onErrorServerStateClick() {
        }
    }

    /**
     * A VPlayerListener that ignores every event; override the ones of interest.
     */
    public static class SimpleVPlayerListener implements VPlayerListener {

        @Override
        public void onOpenStart() {
        }

        @Override
        public void onOpenSuccess() {
        }

        @Override
        public void onOpenFailed(int what, int extra) {
        }

        @Override
        public void onBufferStart() {
        }

        @Override
        public void onBufferComplete() {
        }

        @Override
        public void onPlaying(long currentPosition, long duration) {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onPlaybackComplete() {
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onHWRenderFailed() {
        }

        @Override
        public void onCloseStart() {
        }

        @Override
        public void onCloseComplete() {
        }

        @Override
        public void getPSServerList(int serverType, int serverCount, boolean isAutoLevel) {
        }

        @Override
        public void onDownloadRateChanged(int downloadRate) {
        }
    }
}
