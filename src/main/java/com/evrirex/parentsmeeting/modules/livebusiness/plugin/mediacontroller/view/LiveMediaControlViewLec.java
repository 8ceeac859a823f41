/*
 * Reuses the live controller unchanged, except that getClassMessageText returns "全部消息" in place of
 * the base text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * 直播总的控制器
 */

public class LiveMediaControlViewLec extends LiveMediaControlView {


    public LiveMediaControlViewLec(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
    }

    /**
     * A fixed literal, so the text does not depend on room data.
     */
    @Override
    protected String getClassMessageText() {
        return "全部消息";
    }

}
