/*
 * Draws the single header row of one filter group, with the group title and an optional
 * expand/collapse arrow. The arrow appears only when the group allows expanding and has more
 * options than its limit. Clicking the arrow flips the expand flag on the shared
 * CourseFilterSetEntity, swaps the icon and notifies OnFilterTitleExpandListener, so a content
 * adapter reading the same entity can refresh. Top padding depends on whether the header is the
 * first item in the combined delegate list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;

public class FilterTitleAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private CourseFilterSetEntity courseFilterSetEntity;
    private CourseMultiFilterPager.OnFilterTitleExpandListener onFilterTitleExpandListener;
    /**
     * When true and this header is the first item of the whole list, paddingSize becomes its top
     * padding.
     */
    private boolean isFirstPaddingTop;
    private int paddingSize;

    public CourseMultiFilterPager.OnFilterTitleExpandListener getOnFilterTitleExpandListener() {
        return onFilterTitleExpandListener;
    }

    public void setOnFilterTitleExpandListener(CourseMultiFilterPager.OnFilterTitleExpandListener onFilterTitleExpandListener) {
        this.onFilterTitleExpandListener = onFilterTitleExpandListener;
    }

    public FilterTitleAdapter(Context context, CourseFilterSetEntity courseFilterSetEntity, boolean isFirstPaddingTop, int paddingSize) {
        this.context = context;
        this.courseFilterSetEntity = courseFilterSetEntity;
        this.isFirstPaddingTop = isFirstPaddingTop;
        this.paddingSize = paddingSize;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One row with no divider gap, matching getItemCount's fixed count of one.
        return new LinearLayoutHelper(0, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_course_filter_title, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(courseFilterSetEntity.getTitle());
        // The toggle is hidden when expanding is off, the list is null, or the list fits the
        // limit. For example, 8 items with a limit of 6 show the toggle, while 6 items with a
        // limit of 6 hide it.
        if (!courseFilterSetEntity.isShowExpand()
                || courseFilterSetEntity.getOrderFilterItemEntities() == null
                || courseFilterSetEntity.getOrderFilterItemEntities().size() <= courseFilterSetEntity.getLimitItemCount()) {
            viewHolder.tvExpand.setVisibility(View.GONE);
        } else {
            viewHolder.tvExpand.setVisibility(View.VISIBLE);

            boolean isExpand = courseFilterSetEntity.isExpand();
            viewHolder.tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpand ? R.drawable.ic_xesmall_filter_arrow_gray_up : R.drawable.ic_xesmall_filter_arrow_gray_down, 0);
            viewHolder.tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow points up while expanded, and the listener is told the new state
                    // so the option grid can grow or shrink.
                    courseFilterSetEntity.setExpand(!courseFilterSetEntity.isExpand());
                    viewHolder.tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, courseFilterSetEntity.isExpand() ? R.drawable.ic_xesmall_filter_arrow_gray_up : R.drawable.ic_xesmall_filter_arrow_gray_down, 0);
                    if (null != onFilterTitleExpandListener) {
                        onFilterTitleExpandListener.onExpand(courseFilterSetEntity.isExpand());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);

        // offsetTotal is this adapter's start position in the combined list. A header after the
        // first gets 10dp on top, while the first gets paddingSize or nothing.
        int paddingTop = 0;
        if (offsetTotal > 0) {
            paddingTop = XesDensityUtils.dp2px(10);
        } else {
            if (isFirstPaddingTop) {
                paddingTop = paddingSize;
            }
        }
        // Every header gets 14dp of bottom padding whatever its position.
        holder.itemView.setPadding(0, paddingTop, 0, XesDensityUtils.dp2px(14));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvExpand;
        private RelativeLayout rlRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_course_filter_title);
            tvExpand = (TextView) itemView.findViewById(R.id.tv_course_filter_expand);
            // The title is made bold once, when the holder is created.
            setBoldText(tvTitle);
        }

        private void setBoldText(TextView textView) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(10);
        }
    }
}
