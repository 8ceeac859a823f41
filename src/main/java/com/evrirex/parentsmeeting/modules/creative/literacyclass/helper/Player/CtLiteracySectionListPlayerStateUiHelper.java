/*
 * Forwards each of the four load events (load, success, error and retry) to the matching
 * section-list method of the shared load helper, adding no logic of its own; the wrapper selects
 * it for STATE_SECTION_LIST.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.章节列表状态类
 */
public class CtLiteracySectionListPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {
    public CtLiteracySectionListPlayerStateUiHelper(ILiteracyPlayerLoadHelper playerLoadHelper) {
        super(playerLoadHelper);
    }

    @Override
    public void handLoad() {
        playerLoadHelper.stateOfSectionListHandLoad();
    }

    @Override
    public void handResultSuccess() {
        playerLoadHelper.stateOfSectionListHandResultSuccess();
    }

    @Override
    public void handResultError() {
        playerLoadHelper.stateOfSectionListHandResultError();
    }

    @Override
    public void handRetry() {
        playerLoadHelper.stateOfSectionListHandRetry();
    }
}
