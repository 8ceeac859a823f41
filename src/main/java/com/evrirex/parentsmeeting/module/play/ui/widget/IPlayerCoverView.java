package com.evrirex.parentsmeeting.module.play.ui.widget;

/**
 * The layer over the video that shows loading, errors (with retry), the mobile-data notice and
 * the back button.
 */
public interface IPlayerCoverView {

    /** Visibility of the error state (View.VISIBLE while an error shows). */
    int getErrorVisibility();

    void showBack(boolean show);

    /** Shows (true) or hides the notice that playing uses mobile data. */
    void setFlow(boolean flow);

    void showLoading(boolean show);

    /**
     * @param message what went wrong; null hides the error
     */
    void showError(String message);

    void onControllerShow(boolean isLand);

    void onControllerhide(boolean isLand);
}
