/*
 * Supplies the comment load-more footer layout to the adapter library's LoadMoreView. The loading,
 * failure and end states all return the same view id, so each state shows the same view from that
 * layout.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class CommentLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_community_comment_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_load_end_view_empty;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_end_view_empty;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view_empty;
    }
}
