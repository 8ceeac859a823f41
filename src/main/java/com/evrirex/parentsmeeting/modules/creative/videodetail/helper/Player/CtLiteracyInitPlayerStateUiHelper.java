/*
 * Handles the load, success, error and retry events for the player's initial state by forwarding
 * each one to the matching stateOfInit method of the shared load helper, and keeps no state of its
 * own.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 * 播放器的三种状态的业务逻辑
 * [初始化状态，视频片段列表状态，视频片段播放状态]
 * 播放器在初始化状态下的主要业务逻辑
 */
public class CtLiteracyInitPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {


    public CtLiteracyInitPlayerStateUiHelper(ILiteracyPlayerLoadHelper helper) {
        super(helper);
    }


    @Override
    public void handLoad() {
        this.playerLoadHelper.stateOfInitHandLoad();
    }

    @Override
    public void handResultSuccess() {
        this.playerLoadHelper.stateOfInitHandResultSuccess();
    }

    @Override
    public void handResultError() {
        this.playerLoadHelper.stateOfInitHandResultError();
    }

    @Override
    public void handRetry() {
        this.playerLoadHelper.stateOfInitHandRetry();
    }
}
