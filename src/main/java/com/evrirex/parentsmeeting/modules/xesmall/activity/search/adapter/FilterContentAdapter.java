/*
 * Renders the options of one filter group as a grid of selectable chips inside a vlayout
 * DelegateAdapter. Checked state lives on each OrderFilterItemEntity, and the group entity decides
 * single or multi select and whether the grid is collapsed to a limit. A click flips the item's
 * checked flag, restyles the chip, clears the other items in single-select mode, then reports the
 * item to the OnFilterClickListener. Collapse and expand are picked up through getItemCount after
 * a refresh, which the default title-expand listener triggers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.List;

public class FilterContentAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private CourseFilterSetEntity courseFilterSetEntity;
    private GridLayoutHelper layoutHelper;
    /**
     * Number of grid columns; zero or below falls back to 3 when the layout helper is built.
     */
    private int spanCount = 3;
    private List<OrderFilterItemEntity> orderFilterItemEntityList;
    private CourseMultiFilterPager.OnFilterClickListener onFilterClickListener;

    public FilterContentAdapter(Context context, CourseFilterSetEntity courseFilterSetEntity) {
        this.context = context;
        this.courseFilterSetEntity = courseFilterSetEntity;
        // A null list gives zero items, so onBindViewHolder is never reached with it.
        orderFilterItemEntityList = courseFilterSetEntity.getOrderFilterItemEntities();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int count = spanCount <= 0 ? 3 : spanCount;
        // The grid is sized from the full list, even when getItemCount limits the group to the
        // collapsed count.
        layoutHelper = new GridLayoutHelper(count, orderFilterItemEntityList == null ? 0 : orderFilterItemEntityList.size());
        layoutHelper.setAutoExpand(false);
        layoutHelper.setIgnoreExtra(true);
        // Rows are 12dp apart, columns 7dp apart, and the group ends with a 16dp bottom margin.
        layoutHelper.setVGap(XesDensityUtils.dp2px(12));
        layoutHelper.setHGap(XesDensityUtils.dp2px(7));
        layoutHelper.setMarginBottom(XesDensityUtils.dp2px(16));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_course_filter_content, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OrderFilterItemEntity orderFilterItemEntity = orderFilterItemEntityList.get(position);
        // Stores the holder's adapter position on the entity each time the chip is bound.
        orderFilterItemEntity.setPosition(viewHolder.getAdapterPosition());
        TextView textView = viewHolder.tvContent;
        textView.setText(orderFilterItemEntity.getName());
        textView.setTextSize(12);
        boolean checked = orderFilterItemEntity.isChecked();
        setSelectedStyle(textView, viewHolder.ivClose, orderFilterItemEntity.isShowClose(), checked);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the item unless it is already checked and its can-check flag is
                // false; such an item stays checked and no listener fires. An unchecked item can
                // always be checked.
                if (orderFilterItemEntity.isCanCheckFlage() || !orderFilterItemEntity.isChecked()) {
                    orderFilterItemEntity.setChecked(!orderFilterItemEntity.isChecked());
                    setSelectedStyle(textView, viewHolder.ivClose, orderFilterItemEntity.isShowClose(), orderFilterItemEntity.isChecked());
                    // In single-select mode every other checked item is cleared and the whole
                    // group is rebound so their styles update; in multi-select only this chip is
                    // restyled.
                    if (!courseFilterSetEntity.isEnableMultiSelect()) {
                        // 单选
                        for (OrderFilterItemEntity entity : orderFilterItemEntityList) {
                            if (!entity.equals(orderFilterItemEntity))
                                if (entity.isChecked()) {
                                    entity.setChecked(false);
                                }
                        }
                        notifyDataSetChanged();
                    }
                    if (onFilterClickListener != null) {
                        // The listener receives the item after its checked state has already
                        // changed.
                        onFilterClickListener.onClick(orderFilterItemEntity, holder.getAdapterPosition());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Checked chips get the highlighted background, color and fake-bold text. The close icon shows
     * only when the item is checked and its show-close flag is set.
     */
    private void setSelectedStyle(TextView textView, View closeView, boolean isShowClose, boolean isCheck) {
        if (isCheck) {
            textView.setBackgroundResource(R.drawable.shape_corners_20_solid_1aeb002a);
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_EB002A));
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(10);
        } else {
            textView.setBackgroundResource(R.drawable.shape_corners_20_solid_f5f5f6);
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_212831));
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(false);
        }

        if (isShowClose && isCheck) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        int size = orderFilterItemEntityList == null ? 0 : orderFilterItemEntityList.size();
        // For example, 8 items with a limit of 6 show 6 while collapsed, and all 8 when expanded
        // or when the expand option is off.
        if (courseFilterSetEntity.isShowExpand()) {
            if (!courseFilterSetEntity.isExpand()) {
                // 是否收起 显示指定个数Item
                size = Math.min(size, courseFilterSetEntity.getLimitItemCount());
            }
        }
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        View ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_course_filter_content);
            ivClose = itemView.findViewById(R.id.iv_course_close_icon);
        }
    }

    public CourseMultiFilterPager.OnFilterClickListener getOnFilterClickListener() {
        return onFilterClickListener;
    }

    public void setOnFilterClickListener(CourseMultiFilterPager.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * The default listener only rebinds this adapter, so getItemCount re-reads the expand state. A
     * caller can pass it to a title adapter's setter or replace it.
     */
    CourseMultiFilterPager.OnFilterTitleExpandListener onFilterTitleExpandListener = new CourseMultiFilterPager.OnFilterTitleExpandListener() {
        @Override
        public void onExpand(boolean isExpand) {
            notifyDataSetChanged();
        }
    };

    public CourseMultiFilterPager.OnFilterTitleExpandListener getOnFilterTitleExpandListener() {
        return onFilterTitleExpandListener;
    }

    public void setOnFilterTitleExpandListener(CourseMultiFilterPager.OnFilterTitleExpandListener onFilterTitleExpandListener) {
        this.onFilterTitleExpandListener = onFilterTitleExpandListener;
    }
}
