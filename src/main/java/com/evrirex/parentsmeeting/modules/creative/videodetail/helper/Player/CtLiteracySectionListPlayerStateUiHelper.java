/*
 * Handles the load, success, error and retry events while the section list is shown by forwarding
 * each one to the matching stateOfSectionList method of the shared load helper, and keeps no state
 * of its own.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 * 播放器的三种状态的业务逻辑
 * [初始化状态，视频片段列表状态，视频片段播放状态]
 * 播放器在视频片段列表时的逻辑
 */
public class CtLiteracySectionListPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {


    public CtLiteracySectionListPlayerStateUiHelper(ILiteracyPlayerLoadHelper helper) {
        super(helper);
    }

    @Override
    public void handLoad() {
         this.playerLoadHelper.stateOfSectionListHandLoad();
    }

    @Override
    public void handResultSuccess() {
        this.playerLoadHelper.stateOfSectionListHandResultSuccess();
    }

    @Override
    public void handResultError() {
        this.playerLoadHelper.stateOfSectionListHandResultError();
    }

    @Override
    public void handRetry() {
        this.playerLoadHelper.stateOfSectionListHandRetry();
    }
}
