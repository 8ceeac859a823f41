/*
 * Shows the grades of one group as a three-column grid of pill-shaped text items inside a vlayout
 * DelegateAdapter. Each bound item is styled from the entity's hidden and selected flags. Clicks
 * are reported to the OnItemClickListener with the position and entity. The pager replaces the
 * list through setData when the group's title is toggled, and it refreshes the adapter after a
 * selection changes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

public class GradeItemChildAdapter extends DelegateAdapter.Adapter<GradeItemChildAdapter.ViewHolder> {
    /**
     * This list is the one held by the group entity, so selection flags that the pager changes
     * elsewhere show here after notifyDataSetChanged.
     */
    private List<XesGradeEntity> mData;
    private final LayoutInflater inflater;
    private final OnItemClickListener onItemClickListener;
    private final Context context;

    public GradeItemChildAdapter(Context context, List<XesGradeEntity> mData, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Swaps in a new list and redraws every item. The grid's cell count was fixed when the layout
     * helper was created, and this call does not change it.
     */
    public void setData(List<XesGradeEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with the cell count taken from the list at creation time; a null list
        // gives a grid of zero cells.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3, mData == null ? 0 : mData.size());
        // With auto-expand off, a short last row keeps normal-width cells: four grades give one
        // full row and one cell on its own, not stretched.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setGap(XesDensityUtils.dp2px(8));
        // Rows are 8dp apart, and cells beyond the item count given above are ignored.
        layoutHelper.setIgnoreExtra(true);
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(inflater.inflate(R.layout.item_home_grade_switch, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        XesGradeEntity bean = mData.get(position);

        // Hidden entries are collapsed with GONE, so they take no grid space, but their cell is
        // still bound.
        viewHolder.mGradeName.setVisibility(bean.isHide() ? View.GONE : View.VISIBLE);
        if (bean != null) {
            String name = bean.getName();
            viewHolder.mGradeName.setText(name);
            // A selected grade gets red text, a tinted background and fake bold. Every other grade
            // gets the neutral style back, which a recycled view needs.
            if (bean.isSelected()) {
                viewHolder.mGradeName.setTextColor(context.getResources().getColor(R.color.COLOR_F93834));
                viewHolder.mGradeName.setBackgroundResource(R.drawable.shape_corners_45_1aff5e59_solid);
                viewHolder.mGradeName.getPaint().setFakeBoldText(true);
            } else {
                viewHolder.mGradeName.setTextColor(context.getResources().getColor(R.color.COLOR_333333));
                viewHolder.mGradeName.setBackgroundResource(R.drawable.shape_corners_45_fafafa_solid);
                viewHolder.mGradeName.getPaint().setFakeBoldText(false);
            }

            // The listener ignores clicks that come within the app's click delay, and it reports
            // the position captured when the item was bound.
            viewHolder.mGradeName.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The item count follows the current list, while the grid layout keeps the count it was
        // given at creation.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mGradeName;

        public ViewHolder(View view) {
            super(view);
            mGradeName = (TextView)view.findViewById(R.id.tv_grade_switch_item);
        }
    }
}
