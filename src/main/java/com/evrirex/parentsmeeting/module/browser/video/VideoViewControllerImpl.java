/*
 * Lifecycle hooks an activity forwards to a video controller, plus a back-press guard.
 */
package com.evrirex.parentsmeeting.module.browser.video;

public interface VideoViewControllerImpl {

    void onResume();

    void onPause();

    void onDestroy();

    boolean notCanBack();

}
