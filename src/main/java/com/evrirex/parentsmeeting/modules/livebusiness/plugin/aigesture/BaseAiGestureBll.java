/*
 * Declares what a gesture interaction controller exposes: registering and opening the camera,
 * showing results, errors and animations, init callbacks, and stop.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture;

public interface BaseAiGestureBll {

    void registerVideo();

    void openVideo(boolean isFront);

    void showRefillView(boolean isFirstVideo);

    void showErrorTip(String message);

    void showFlyAnim(int x, int y);

    void onInitSuccess();

    void onInitFail();

    void showResult(int result);

    void stop();
}
