package com.evrirex.parentsmeeting.module.play.ui.cont;

/**
 * The bottom bar of a media controller: play/pause, progress, full screen and its tabs.
 */
public interface IMediaControllerBottom {

    /**
     * @param duration milliseconds
     * @param position milliseconds played
     */
    void setProgress(long duration, long position);

    /** Shows the full-screen button. */
    void setAutoOrientation(boolean show);

    void setVideoStatus(int bufferPercentage, int time, String lastPosition);

    void setPlayNextVisable(boolean show);

    void setPlayNextDisable(boolean disable);

    @Deprecated
    void setSetSpeedVisable(boolean show);

    void updatePausePlay(boolean isPlaying);

    void onShow();

    void onHide();

    /**
     * @param who 2 only closes the open panels, 1 also hides the bar, other values hide the bar
     */
    void onHide(int who);

    void removeAllPopView();

    /** Whether a panel of a tab is open. */
    boolean isRigthPopWindowShow();

    boolean isLarge();
}
