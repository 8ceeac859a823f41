/*
 * Binds each list row by moving the item's ViewGroup into the row's quality container. initView
 * stores that container in a field, and convert then uses whichever container initView stored
 * last.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter;

import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.ViewAndGroup;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class UserViewTask implements RItemViewInterface<ViewAndGroup> {

    private ViewGroup clGroupQualityContainer;

    @Override
    public int getItemLayoutId() {
        return R.layout.page_group_small_class_item;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        clGroupQualityContainer = (ViewGroup) holder.getView(R.id.cl_group_quality_container);
    }

    @Override
    public void convert(ViewHolder holder, ViewAndGroup viewAndGroup, int position) {
        ViewGroup group = viewAndGroup.getGroup();
        // Android lets a view have only one parent, so the group is detached from any other parent
        // before it is added here.
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null && parent != clGroupQualityContainer) {
            parent.removeView(group);
        }
        // When the group is already in this container nothing changes. Otherwise the container is
        // cleared first, so it holds just this one group.
        if (parent != clGroupQualityContainer) {
            clGroupQualityContainer.removeAllViews();
            clGroupQualityContainer.addView(group);
        }
    }

    @Override
    public boolean isShowView(ViewAndGroup item, int position) {
        return true;
    }
}
