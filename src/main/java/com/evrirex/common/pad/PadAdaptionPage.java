package com.evrirex.common.pad;

import com.evrirex.ui.dialog.IPageSize;

/**
 * Pad端页面适配 Activity 接口:
 *
 */
public interface PadAdaptionPage extends IPageSize {

    /**
     * // 1、判断是否得支持平板屏幕旋转
     */
    boolean isSupportPadPageAdapter();

    /**
     * // 2、得到是否支持全屏和半屏的 按钮
     */
    boolean isPadFullScreen();

    /**
     * // 3、平板进入时，是否强制全屏
     */
    boolean isPadAlwaysFullScreen();

    /**
     * // 4、Pad设置默认的透明 背景
     */
    void setDefaultPadWindowBackgroud();

    /**
     * // 5、设置Pad的屏幕方向
     */
    void setPadOrientationIfNeed();

    /**
     * // 6、主动设置是否支持全屏
     *
     * @param isFullScreen true:为全屏  false 半屏
     */
    void setPadFullScreen(boolean isFullScreen);
}
