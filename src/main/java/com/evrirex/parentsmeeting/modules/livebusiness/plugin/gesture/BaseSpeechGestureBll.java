/*
 * Callbacks for a speech gesture view: init outcome, gesture tips, transition and result display
 * from speech counts, timed tips, and video control.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

public interface BaseSpeechGestureBll {
    void onInitSuccess();

    void onInitFail();

    void showGesTypeTip(int gesture, String contentText);

    void startTrans(int speechCount, int speechRightCount);

    void showResult(int speechCount, int speechRightCount, boolean pkAllR);

    void registerVideo();

    void showTip(CharSequence contentText, long delay);

    void closeVideo();
}
