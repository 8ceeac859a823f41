/*
 * Forum interaction pager whose list renders rows through MultiplyContinuouslyMsAdapter.
 * Everything else comes from the base pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter.MultiplyContinuouslyMsAdapter;

public class ForumInteractionMsPager extends BaseForumInteractionPager {
    public ForumInteractionMsPager(Context context) {
        super(context);

    }

    /**
     * 名师
     */
    public void initData() {
        // This runs from the base constructor, so the adapter is attached before any setData call
        // reaches it.
        multiplyAdapter = new MultiplyContinuouslyMsAdapter();
        mRecyclerView.setAdapter(multiplyAdapter);
    }
}
