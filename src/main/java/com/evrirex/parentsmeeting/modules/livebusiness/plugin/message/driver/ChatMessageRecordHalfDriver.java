/*
 * Concrete record-message driver that keeps all the fetching, display and sending of
 * ChatMessageRecordDriver and only supplies pattern 22 to the bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 录播消息处理
 */
public class ChatMessageRecordHalfDriver extends ChatMessageRecordDriver {


    public ChatMessageRecordHalfDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected int getPattern() {
        return 22;
    }
}
