/*
 * Contract for toggling, showing, hiding and querying the control area and positioning its seek
 * bar.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

public interface IMediaControl {
    /**
     * 显示隐藏播放控制区域
     */
    void toggleMediaVisible();

    void show();

    boolean isShowing();

    void showLong();

    void hide();

    void seekSeekBarTo(long seekPosition);
}
