/*
 * Keeps the quality driver's whole chat setup and changes only which business-logic object it
 * builds: the parent's initChatBll calls createChatBll, so this override supplies a
 * ChatMessageNewModQualityBll before initData and initView run on it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageNewModQualityBll;

public class ChatMessageNewModQualityDriver extends ChatMessageQualityDriver {

    public ChatMessageNewModQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }
    @Override
    void initChatBll() {
        super.initChatBll();

    }
    @Override
    protected void createChatBll(){
        mMessageBll = new ChatMessageNewModQualityBll(mLiveRoomProvider,this);
    }
}
