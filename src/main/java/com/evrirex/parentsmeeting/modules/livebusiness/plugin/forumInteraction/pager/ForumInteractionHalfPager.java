/*
 * Forum interaction pager that uses MultiplyContinuouslyHalfAdapter. After the base list setup, it
 * pins the RecyclerView to the bottom-right of its RelativeLayout parent, 210 dp wide, 77 dp above
 * the bottom and 4 dp from the right edge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter.MultiplyContinuouslyHalfAdapter;

public class ForumInteractionHalfPager extends BaseForumInteractionPager {
    public ForumInteractionHalfPager(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        // layoutView reads mRecyclerView's params, so it must follow super.initViews.
        layoutView();
    }

    public void initData() {
        // This runs from the base constructor, so mRecyclerView must already be set or setAdapter
        // throws on null.
        multiplyAdapter = new MultiplyContinuouslyHalfAdapter();
        mRecyclerView.setAdapter(multiplyAdapter);
    }

    public void layoutView() {
        RelativeLayout.LayoutParams recyclerViewLayoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recyclerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerViewLayoutParams.bottomMargin = XesDensityUtils.dp2px(77);
        recyclerViewLayoutParams.rightMargin = XesDensityUtils.dp2px(4);
        recyclerViewLayoutParams.width = XesDensityUtils.dp2px(210);
        mRecyclerView.setLayoutParams(recyclerViewLayoutParams);
    }

}
