/*
 * Shows the course's grouping section only when the course entity has a grouping module with at
 * least two items, and otherwise hides the root view. initData, run from the constructor, sets the
 * title, destroys and removes the earlier item views, then adds one GroupingItemView per item with
 * spacers between them. When groupon info exists it also reports a show event. onDestroy destroys
 * the item views as well.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseGroupingEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.GroupingItemView;

import java.util.ArrayList;
import java.util.List;

// 分班信息栏目
public class CourseDetailGroupingPager extends BasePager<CourseDetailEntity> {
    private TextView title;
    private LinearLayout holder;

    private List<GroupingItemView> itemViews;

    public CourseDetailGroupingPager(Context context, CourseDetailEntity entity) {
        super(context, entity, true);
        initData();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.pager_course_detail_grouping, null);
        title = view.findViewById(R.id.tv_grouping_title);
        holder = view.findViewById(R.id.ll_grouping_holder);
        return view;
    }

    @Override
    public void initData() {
        if (mEntity == null) {
            hide();
            return;
        }
        CourseGroupingEntity entity = mEntity.getGroupingModule();
        // A single item counts as no data, so fewer than two items hide the section.
        if (entity == null || entity.getList() == null || entity.getList().size() < 2) {
            hide();
            return;
        }
        mView.setVisibility(View.VISIBLE);
        title.setText(entity.getTitle());
        itemViews = new ArrayList<>();
        // Destroying old children first makes repeated initData calls replace the items instead of
        // appending to them.
        destroyGroupingItemViews();
        for (CourseGroupingEntity.CourseGroupingItem item : entity.getList()) {
            GroupingItemView itemView = new GroupingItemView(mContext);
            // Spacers go only between items, so n items get n - 1 spacers.
            if (holder.getChildCount() > 0) {
                holder.addView(getSpace());
            }
            holder.addView(itemView);
        }
        if (mEntity.getGrouponInfo() != null) {
            // The groupon id is turned into a string for the report.
            BuryUtil.show(R.string.xesmall_show_02_09_042, mEntity.getCourseID(), "" + mEntity.getGrouponInfo().getGrouponId());
        }
    }

    private void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    private void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero-width, 16dp tall gap between item views.
     */
    private View getSpace() {
        View space = new Space(mContext);
        space.setLayoutParams(new ViewGroup.LayoutParams(0, XesDensityUtils.dp2px(16)));
        return space;
    }

    /**
     * Calls onDestroy on each item view before all children go; spacers are only removed. A null
     * holder is skipped.
     */
    private void destroyGroupingItemViews() {
        if (holder != null) {
            int childCount = holder.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = holder.getChildAt(i);
                if (view instanceof GroupingItemView) {
                    ((GroupingItemView) view).onDestroy();
                }
            }
            holder.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyGroupingItemViews();
    }
}
