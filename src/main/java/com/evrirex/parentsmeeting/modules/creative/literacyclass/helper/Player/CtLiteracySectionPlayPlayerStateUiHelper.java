/*
 * Forwards each of the four load events (load, success, error and retry) to the matching
 * section-play method of the shared load helper, adding no logic of its own; the wrapper selects
 * it for STATE_SECTION_PLAY.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.章节播放状态
 */
public class CtLiteracySectionPlayPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {
    public CtLiteracySectionPlayPlayerStateUiHelper(ILiteracyPlayerLoadHelper playerLoadHelper) {
        super(playerLoadHelper);
    }

    @Override
    public void handLoad() {
        playerLoadHelper.stateOfSectionPlayHandLoad();
    }

    @Override
    public void handResultSuccess() {
        playerLoadHelper.stateOfSectionPlayHandResultSuccess();
    }

    @Override
    public void handResultError() {
        playerLoadHelper.stateOfSectionPlayHandResultError();
    }

    @Override
    public void handRetry() {
        playerLoadHelper.stateOfSectionPlayHandRetry();
    }
}
