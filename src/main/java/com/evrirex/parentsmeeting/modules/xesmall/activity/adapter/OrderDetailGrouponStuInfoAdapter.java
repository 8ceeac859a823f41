/*
 * Feeds the student entries of a group-buy order into a CommonAdapter list and draws each one with
 * OrderDetailGrouponStuItem. The visible rows are capped at ten unless showMore is turned on.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderDetailGrouponStuItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailGrouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * 描述：拼团学员信息列表
 */
public class OrderDetailGrouponStuInfoAdapter extends CommonAdapter<OrderDetailGrouponEntity.StuInfo> {

    private boolean showMore;

    public OrderDetailGrouponStuInfoAdapter(List<OrderDetailGrouponEntity.StuInfo> mList) {
        super(mList);
    }

    /**
     * 是否展示全部，否则最多展示10条
     */
    public void setShowMore(boolean showMore) {
        // Only changes the flag. The list must be refreshed before the new count shows.
        this.showMore = showMore;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, with 15 students and showMore false this returns 10; with 6 students it
        // returns 6 whatever the flag.
        return count > 10 && !showMore ? 10 : count;
    }

    @Override
    public AdapterItemInterface<OrderDetailGrouponEntity.StuInfo> getItemView(Object type) {
        return new OrderDetailGrouponStuItem();
    }
}
