/*
 * Implementation of BaseAiGestureBll whose every method, from setup success or failure through
 * results, animation, refill, hints, video and stop, does nothing, so a caller using it gets no
 * reaction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.bll;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.BaseAiGestureBll;

public class AiGesture3v3Bll implements BaseAiGestureBll {

    @Override
    public void onInitSuccess() {

    }

    @Override
    public void onInitFail() {

    }

    @Override
    public void showResult(int res) {

    }

    @Override
    public void showFlyAnim(int url, int times) {

    }

    @Override
    public void showRefillView(boolean isRefill) {

    }

    @Override
    public void showErrorTip(String text) {

    }

    @Override
    public void registerVideo() {

    }

    @Override
    public void openVideo(boolean isFirst) {

    }

    @Override
    public void stop() {

    }
}
