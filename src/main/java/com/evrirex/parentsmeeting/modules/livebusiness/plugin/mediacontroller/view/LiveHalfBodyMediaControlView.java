package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * Live control bar of half-body classes. It follows the room mode (the class button only outside class) and the
 * teacher's chat switch (the message filter is usable only while chat is open).
 */
public class LiveHalfBodyMediaControlView extends LiveMediaControlView {

    public LiveHalfBodyMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
    }

    /**
     * The room mode changed: the class button shows unless the mode is "in-class".
     */
    public void modeChange() {
        setClassVisible(!TextUtils.equals(mDataStorage.getRoomData().getMode(), "in-class"));
    }

    /**
     * 0 opens chat; any other status closes it, which dims and disables the message filter.
     */
    public void setChatStatus(int status) {
        if (tvSelectMsgType == null) {
            return;
        }
        boolean open = status == 0;
        tvSelectMsgType.setEnabled(open);
        tvSelectMsgType.setAlpha(open ? 1f : 0.4f);
    }
}
