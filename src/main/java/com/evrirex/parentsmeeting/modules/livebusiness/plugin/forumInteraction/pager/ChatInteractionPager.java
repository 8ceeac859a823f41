/*
 * Shows the chat-page interaction through a LiangChengLayout. Incoming data goes straight to the
 * layout through handleNewData, and notifyNext is relayed to the IChatInteraction given at
 * construction. The action is stored before initData runs. onDestroy strips the layout's child
 * views before calling the layout's own onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces.IChatInteraction;

/**
 * chat页面互动
 */
public class ChatInteractionPager extends BaseLivePluginView {
    protected LiangChengLayout liangChengLayout;
    private IChatInteraction mAction;

    public ChatInteractionPager(Context context, IChatInteraction mAction) {
        super(context);
        this.mAction = mAction;
        initData();
    }

    public void initViews() {
        liangChengLayout = (LiangChengLayout) findViewById(R.id.lcl_layout);
        // Gives the layout a reference back to this pager, so it can reach notifyNext.
        liangChengLayout.setPager(ChatInteractionPager.this);
    }

    public int getLayoutId() {
        return R.layout.live_business_chat_interaction_layout_new;
    }

    public void initData() {

    }

    public void notifyNext() {
        mAction.notifyNext();
    }

    public void handleNewData(String sn, int isShow, int isFinall) {
        // The arguments pass through unchanged, and LiangChengLayout decides what they mean.
        liangChengLayout.handleNewData(sn, isShow, isFinall);
    }

    public void onDestroy() {
        liangChengLayout.removeAllViews();
        liangChengLayout.onDestroy();
    }
}
