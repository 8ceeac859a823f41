package com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * The load-more row of the content lists (follow list, creator page, rankings): a loading view, a
 * failure view to tap for another try, and an end-of-list view.
 */
public class XesLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.content_xes_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
