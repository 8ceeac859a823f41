/*
 * Wraps a ChatInteractListView and feeds it lists of comment beans. The first setData hands the
 * list, together with the msgRect given at construction, to setCommentList. Every later call only
 * refreshes the list, and so does any call made after clearData.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.pager;

import android.content.Context;
import android.graphics.Rect;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.entity.ChatInteractBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.view.ChatInteractListView;

import java.util.ArrayList;

public class ChatInteractRankPager extends BaseLivePluginView {

    private ChatInteractListView cilvView;
    private Rect msgRect;
    private boolean mIsFirst = true;

    public ChatInteractRankPager(Context context, Rect msgRect) {
        super(context);
        this.msgRect = msgRect;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livebusiness_lec_chat_interact_new;
    }

    @Override
    public void initViews() {
        cilvView = (ChatInteractListView) findViewById(R.id.cilv_chat_interact);
    }

    public void setData(ArrayList<ChatInteractBean> list) {
        if (mIsFirst) {
            cilvView.setCommentList(list, msgRect);
            mIsFirst = false;
        } else {
            cilvView.refreshList(list);
        }

    }

    public void clearData() {
        // Clearing counts as the first use: a following setData calls refreshList, and msgRect is
        // then never passed to the view.
        mIsFirst = false;
        cilvView.clearList();
    }
}
