/*
 * Forum interaction pager whose list renders rows through MultiplyContinuouslyPsAdapter. Layout,
 * animation and touch handling come from the base pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter.MultiplyContinuouslyPsAdapter;

public class ForumInteractionPsPager extends BaseForumInteractionPager {
    public ForumInteractionPsPager(Context context) {
        super(context);
    }

    /**
     * 普师
     */
    public void initData() {
        // Each pager builds its own adapter here, inside the base constructor, so the rows set on
        // one pager stay separate from another's.
        multiplyAdapter = new MultiplyContinuouslyPsAdapter();
        mRecyclerView.setAdapter(multiplyAdapter);
    }
}
