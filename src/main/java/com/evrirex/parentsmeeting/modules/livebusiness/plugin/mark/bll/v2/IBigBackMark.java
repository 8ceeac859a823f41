/*
 * Callbacks a big-class playback mark handler receives: screenshots, orientation and position
 * changes, forward and next mark clicks, and list and mark clicks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

public interface IBigBackMark {
    /**
     * 主视频截屏监听
     */
    void onReceiveScreenshot(String filePath, long seiTime, long currentPosition);

    /**
     * 横竖屏切换
     */
    void onModeChange(String mode);

    /**
     * 播放进度变化
     */
    void onPositionChanged(long position);

    void onMarkForwardClick();

    void onMarkNextClick();

    /**
     * 标记列表点击
     */
    void onMarkListClick();

    /**
     * 标记点击
     */
    void doMarkClickEvent();
}
