/*
 * Forwards each of the four load events (load, success, error and retry) to the matching
 * init-state method of the shared load helper, adding no logic of its own; the wrapper selects it
 * for STATE_INIT.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.养成计划初始状态类
 */
public class CtLiteracyInitPlayerStateUiHelper extends AbsComplexPlayerStateUiHelper {
    public CtLiteracyInitPlayerStateUiHelper(ILiteracyPlayerLoadHelper playerLoadHelper) {
        super(playerLoadHelper);
    }

    @Override
    public void handLoad() {
        playerLoadHelper.stateOfInitHandLoad();
    }

    @Override
    public void handResultSuccess() {
        playerLoadHelper.stateOfInitHandResultSuccess();
    }

    @Override
    public void handResultError() {
        playerLoadHelper.stateOfInitHandResultError();
    }

    @Override
    public void handRetry() {
        playerLoadHelper.stateOfInitHandRetry();
    }
}
