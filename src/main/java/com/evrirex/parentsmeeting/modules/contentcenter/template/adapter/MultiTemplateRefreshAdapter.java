/*
 * Extends the template adapter so that footer status rows kept inside the data list render through
 * a MultiFooterHolder, and adds the list mutations the refresh manager calls. Any entity
 * implementing IFooterStatusBean gets the ITEM_FOOTER view type, a holder from createFooter wired
 * with the footer listener and minimum bottom status, and is bound from mDataList at the raw
 * position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IBottomControl;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IDataOption;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterListener;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterStatusBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * desc:刷新多布局Adapter
 */
public class MultiTemplateRefreshAdapter extends MultiTemplateAdapter implements IDataOption, IBottomControl {
    /**
     * Integer.MIN_VALUE lies apart from the header, footer, zero and positive template-id view
     * types, so it cannot collide with them.
     */
    private static final int ITEM_FOOTER = Integer.MIN_VALUE;
    private IFooterListener listener;

    public void setMinShowBottomStatus(int minShowBottomStatus) {
        this.minShowBottomStatus = minShowBottomStatus;
    }

    private int minShowBottomStatus = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The listener and minShowBottomStatus are copied into the holder when it is created, so
        // they must be set before that; later changes do not reach existing footer holders.
        if (viewType == ITEM_FOOTER) {
            MultiFooterHolder footerView = createFooter(viewGroup);
            footerView.addFooterListener(listener);
            footerView.setMinShowBottomStatus(minShowBottomStatus);
            return footerView;
        }
        Log.d("contentControler", "===onCreateViewHolder");
        return super.onCreateViewHolder(viewGroup, viewType);

    }

    public MultiFooterHolder createFooter(ViewGroup parent) {
        return new MultiFooterHolder(parent.getContext(), parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes mDataList with the adapter position directly and does not subtract a header
        // offset, so positions line up while no header views are added.
        if (mDataList.get(position) instanceof IFooterStatusBean) {
            return ITEM_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiFooterHolder) {
            ((MultiFooterHolder) holder).bindData((IFooterStatusBean) mDataList.get(position), position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void addFooterListener(IFooterListener listener) {
        this.listener = listener;

    }

    @Override
    public void addDataListNotify(List dataList) {

        int location = mDataList.size();
        this.mDataList.addAll(dataList);
        // The range starts at the old size, which is the index of the first appended item.
        notifyItemRangeInserted(location, dataList.size());

    }

    @Override
    public void addDataListByPositionNotify(int position, List dataList) {
        this.mDataList.addAll(position, dataList);
        // position serves both as the list index and as the notified adapter position.
        notifyItemRangeInserted(position, dataList.size());
    }


    @Override
    public void setDataListNotify(List dataList) {
        mDataList.clear();
        if (dataList != null) {
            this.mDataList.addAll(dataList);
        }
        notifyDataSetChanged();

    }

    @Override
    public void addDataNotify(Object data) {
        int size = mDataList.size();
        // The cast throws ClassCastException for an object that is not a TemplateEntity.
        this.mDataList.add((TemplateEntity) data);
        notifyItemInserted(size);

    }

    @Override
    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
