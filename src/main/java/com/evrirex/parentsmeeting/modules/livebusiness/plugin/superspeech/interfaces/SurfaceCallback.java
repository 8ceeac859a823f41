package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces;

/**
 * desc: surface状态回调接口
 */

public interface SurfaceCallback {

    /**
     * 创建之后
     */
    void surfaceCreated();

    /**
     * 销毁之前
     */
    void surfaceDestroyed();
}
