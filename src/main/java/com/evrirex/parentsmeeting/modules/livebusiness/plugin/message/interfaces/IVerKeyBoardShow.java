package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

/**
 * 竖屏键盘对外提供的接口
 */
public interface IVerKeyBoardShow {
    /**
     * @param isShow 是否展示
     * @param maxH   最大高度
     */
    void onKeyBoardShow(boolean isShow, int maxH);
}
