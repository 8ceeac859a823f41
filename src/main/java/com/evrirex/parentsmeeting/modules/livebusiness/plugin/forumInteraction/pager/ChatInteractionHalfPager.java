/*
 * Variant of ChatInteractionPager that, once the parent has found the LiangChengLayout, moves it
 * to the bottom-right corner as a block 210 dp wide.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces.IChatInteraction;

public class ChatInteractionHalfPager extends ChatInteractionPager {
    public ChatInteractionHalfPager(Context context, IChatInteraction mAction) {
        super(context, mAction);
    }

    @Override
    public void initViews() {
        // This call must come first so that liangChengLayout is assigned before layoutView reads
        // its layout params.
        super.initViews();
        layoutView();
    }

    public void layoutView() {
        // The cast holds only while the layout's parent is a RelativeLayout. The rules pin the
        // layout to the bottom-right corner, and the margins place it 77 dp up and 4 dp in.
        RelativeLayout.LayoutParams recyclerViewLayoutParams = (RelativeLayout.LayoutParams) liangChengLayout.getLayoutParams();
        recyclerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recyclerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerViewLayoutParams.bottomMargin = XesDensityUtils.dp2px(77);
        recyclerViewLayoutParams.rightMargin = XesDensityUtils.dp2px(4);
        recyclerViewLayoutParams.width = XesDensityUtils.dp2px(210);
        liangChengLayout.setLayoutParams(recyclerViewLayoutParams);
    }

}
