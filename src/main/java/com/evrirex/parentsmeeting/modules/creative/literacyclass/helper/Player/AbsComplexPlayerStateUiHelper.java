/*
 * Base for the player state helpers: it holds the load helper that each subclass forwards its four
 * events to, using that helper's matching state-specific callbacks.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.抽象出来的处理界面State的类
 */
public abstract class AbsComplexPlayerStateUiHelper implements IComplexPlayerStateUiHelper {
    protected ILiteracyPlayerLoadHelper playerLoadHelper;

    public AbsComplexPlayerStateUiHelper(ILiteracyPlayerLoadHelper playerLoadHelper) {
        this.playerLoadHelper = playerLoadHelper;
    }
}
