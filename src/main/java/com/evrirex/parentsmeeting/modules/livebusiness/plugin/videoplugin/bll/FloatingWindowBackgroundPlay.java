/*
 * Allows background playback exactly when FloatingWindow's static isShowFloatingWindow flag is
 * set, so the answer follows that shared flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.FloatingWindow;

/**
 * 悬浮窗模式下允许后台播放
 *
 */
public class FloatingWindowBackgroundPlay implements AllowBackgroundPlay {

    @Override
    public boolean isAllow() {
        //在开启悬浮窗模式时，为true
        return FloatingWindow.isShowFloatingWindow;
    }
}
