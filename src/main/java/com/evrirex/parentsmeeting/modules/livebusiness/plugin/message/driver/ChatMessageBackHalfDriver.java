/*
 * Provides the half-screen message view to BaseChatMessageBackDriver. In mode 1 the view is
 * hidden; in other modes it is made once, picked by skinType, and then shown. onModeChange reruns
 * initView after the base handles the mode, and history is never shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageMsView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessagePsView;

/**
 * 半屏回复消息
 *
 */
public class ChatMessageBackHalfDriver extends BaseChatMessageBackDriver {

    public ChatMessageBackHalfDriver(ILiveRoomProvider context, Bundle bundle) {
        super(context, bundle);

    }

    @Override
    protected BaseLiveBackMessageView initView() {
        // In mode 1 an existing view is only hidden, and null is returned if it was never made.
        if ("1".equals(mCurrentMode)) {
            if (mMsgView != null) {
                mMsgView.setVisibility(View.GONE);
            }
        } else {
            if (mMsgView == null) {
                // skinType 1 picks the Ps view and any other value picks the Ms view; the view is
                // added once and later only toggled.
                if (skinType == 1) {
                    mMsgView = new LiveBackMessagePsView(mLiveRoomProvider.getWeakRefContext().get());
                } else {
                    mMsgView = new LiveBackMessageMsView(mLiveRoomProvider.getWeakRefContext().get());
                }
                mLiveRoomProvider.addView(ChatMessageBackHalfDriver.this, mMsgView, mPluginConfData.getViewLevel("message"), new LiveViewRegion("chat_message"));
            } else {
                mMsgView.setVisibility(View.VISIBLE);
            }
        }
        return mMsgView;
    }
    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        initView();
    }

    @Override
    protected boolean showHistoryMsg() {
        return false;
    }
}
