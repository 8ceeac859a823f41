package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;

/**
 * A barrage view of the live room, as its drivers use it.
 */
public abstract class DanmakuAction extends BaseLivePluginView {

    public DanmakuAction(Context context) {
        super(context);
    }

    /**
     * Shows one barrage message; isSend marks one the student just sent (or, for live barrages,
     * one from the live class rather than a playback).
     */
    public abstract void addDanmu(DanmakuEntity entity, boolean isSend);

    /**
     * Removes every message, shown or waiting.
     */
    public abstract void clearDanmu();
}
