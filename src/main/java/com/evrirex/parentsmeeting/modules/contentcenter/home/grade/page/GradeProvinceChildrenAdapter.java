/*
 * Grid adapter for one grade level's children inside the picker's DelegateAdapter. Each cell shows
 * a grade name styled by the bean's selected flag. A tap passes that bean to the listener given at
 * construction, which then decides how the selection changes and when the list is redrawn.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeBean;

import java.util.List;

/**
 *<p>年级选择列表children Adapter</p>
 *
 */
public class GradeProvinceChildrenAdapter extends DelegateAdapter.Adapter<GradeProvinceChildrenAdapter.ViewHolder> {

    private List<GradeBean> mItems;
    private IGradeProvince.OnGradeSelectListener mSelectListener;

    GradeProvinceChildrenAdapter(List<GradeBean> items, IGradeProvince.OnGradeSelectListener selectListener){
        mItems = items;
        mSelectListener = selectListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with the item count taken from getItemCount() when the helper is created.
        // With auto-expand off, a short last row is not stretched; for example, seven grades give
        // rows of three, three and one.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3,getItemCount());
        layoutHelper.setAutoExpand(false);
        layoutHelper.setHGap(XesDensityUtils.dp2px(8f));
        layoutHelper.setVGap(XesDensityUtils.dp2px(12f));
        layoutHelper.setIgnoreExtra(true);
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(parent, mSelectListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rebinding replaces the holder's click listener, so a recycled view always reports the
        // bean at its current position.
        holder.update(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mItems != null ? mItems.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private IGradeProvince.OnGradeSelectListener mSelectListener;

        ViewHolder(ViewGroup parent, IGradeProvince.OnGradeSelectListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_switch_children, parent, false));
            mTvName = itemView.findViewById(R.id.tv_grade);
            mSelectListener = listener;
        }

        /**
         * Both styles are set explicitly because holders are recycled. Without this, a cell reused
         * from a selected grade would keep its selected look.
         */
        void update(final GradeBean bean) {
            mTvName.setText(bean.getName());
            if (bean.isSelected()) {
                setSelectedView();
            } else {
                setUnselectedView();
            }
            mTvName.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {

                @Override
                public void onUnDoubleClick(View v) {
                    if (mSelectListener != null) {
                        mSelectListener.onGradeSelect(bean);
                    }
                }
            });
        }

        private void setSelectedView() {
            mTvName.setTextColor(mTvName.getContext().getResources().getColor(R.color.COLOR_F93834));
            mTvName.setBackgroundResource(R.drawable.shape_corners_45_1aff5e59_solid);
            mTvName.getPaint().setFakeBoldText(true);
        }

        private void setUnselectedView() {
            mTvName.setTextColor(mTvName.getContext().getResources().getColor(R.color.COLOR_333333));
            mTvName.setBackgroundResource(R.drawable.shape_corners_45_fafafa_solid);
            mTvName.getPaint().setFakeBoldText(false);
        }
    }
}
