/*
 * Renders the static "no more videos" footer row in the video result list. This row is chosen only
 * for entries whose view type is -1. Its layout has no dynamic content, so convert and initView
 * bind nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.item;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.model.SearchVideoMoreEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 视频暂无更多
 */

public class SearchVideoNoMoreItem implements RItemViewInterface<SearchVideoMoreEntity> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_course_no_more;
    }

    @Override
    public boolean isShowView(SearchVideoMoreEntity searchVideoMoreEntity, int i) {
        return searchVideoMoreEntity.getViewType() == -1;
    }

    @Override
    public void convert(ViewHolder holder, SearchVideoMoreEntity courseHomeItemEntity, int position) {

    }

    @Override
    public void initView(ViewHolder holder, int i) {
    }
}
