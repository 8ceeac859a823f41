/*
 * Abstract base for the three player state helpers and the wrapper. It stores the load helper that
 * subclasses forward their events to, and adds no behaviour of its own.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 * 播放器的三种状态的业务逻辑
 * 给三个状态下的逻辑提供公共的依赖管理
 */
public abstract class AbsComplexPlayerStateUiHelper implements IComplexPlayerStateUiHelper {


    public AbsComplexPlayerStateUiHelper(ILiteracyPlayerLoadHelper helper) {
        playerLoadHelper = helper;
    }


    protected ILiteracyPlayerLoadHelper playerLoadHelper;



}
