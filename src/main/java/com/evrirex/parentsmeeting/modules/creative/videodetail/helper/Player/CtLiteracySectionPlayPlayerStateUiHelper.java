/*
 * Handles the load, success, error and retry events while a section is playing by forwarding each
 * one to the matching stateOfSectionPlay method of the shared load helper, and keeps no state of
 * its own.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 * 播放器的三种状态的业务逻辑
 * [初始化状态，视频片段列表状态，视频片段播放状态]
 * 播放器在视频片段的播放时的逻辑
 */
public class CtLiteracySectionPlayPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {


    public CtLiteracySectionPlayPlayerStateUiHelper(ILiteracyPlayerLoadHelper helper) {
        super(helper);
    }

    @Override
    public void handLoad() {
        this.playerLoadHelper.stateOfSectionPlayHandLoad();
    }

    @Override
    public void handResultSuccess() {
        this.playerLoadHelper.stateOfSectionPlayHandResultSuccess();
    }

    @Override
    public void handResultError() {
        this.playerLoadHelper.stateOfSectionPlayHandResultError();
    }

    @Override
    public void handRetry() {
        this.playerLoadHelper.stateOfSectionPlayHandRetry();
    }
}
