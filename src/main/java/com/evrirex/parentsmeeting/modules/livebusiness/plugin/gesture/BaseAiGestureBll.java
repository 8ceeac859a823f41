/*
 * Callbacks a gesture view layer implements: init outcome, per-pattern result and animation
 * display, video and refill views, error tips, and stop.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

public interface BaseAiGestureBll {
    void onInitSuccess();

    void onInitFail();

    void showResult(int pattern);

    void showFlyAnim(int failCount, int pattern);

    void openVideo(boolean smallDatasRefill);

    void showErrorTip(String errorStr);

    void showRefillView(boolean smallDatasRefill);

    void stop();

    void registerVideo();
}
