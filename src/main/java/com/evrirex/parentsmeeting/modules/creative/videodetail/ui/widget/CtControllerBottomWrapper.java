/*
 * Extends the video player's bottom-controller interface with a single extra layout-mode constant,
 * RIGHT_HIDE, equal to 2.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget;

import com.evrirex.parentsmeeting.module.videoplayer.media.ControllerBottomInter;

public interface CtControllerBottomWrapper extends ControllerBottomInter {
    /**
     * 底部控制栏居右，左侧隐藏UI
     */
    int RIGHT_HIDE = 2;


}
