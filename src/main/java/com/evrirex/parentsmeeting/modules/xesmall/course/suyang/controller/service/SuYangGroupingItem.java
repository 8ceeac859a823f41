/*
 * Shows the groups currently open for a course for constructType 4. Each bind destroys and removes
 * the old GroupingItemView children, then adds one view per GroupingItem with a 16dp Space between
 * neighbours. Course type, course id and order course ids come from the course message read at
 * construction and are passed to every item view. All item views share one listener, which reports
 * an item click for the entity from the most recent bind.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupingEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.widget.GroupingItemView;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 显示正在拼团的item
 */
public class SuYangGroupingItem extends CourseInstructBaseItem {

    private Context mContext;
    private CourseDetailMallEntity mCourseDetailMallEntity;
    private LinearLayout llMemberContainer;
    private TextView tvTitle;
    private CourseDetailCourseMsg mCourseMsg;
    /**
     * Overwritten on each bind; the shared listener reads it at click time, so a click reports
     * whichever entity was bound last.
     */
    private GroupingEntity groupingEntity;
    /**
     * A single instance is handed to every GroupingItemView this item creates.
     */
    GroupingItemView.OnGroupingItemClickListener listener = new GroupingItemView.OnGroupingItemClickListener() {
        @Override
        public void onGroupingItemClick(GroupingEntity.GroupingItem item) {
            buryInstructItemClick(groupingEntity);
        }
    };

    public SuYangGroupingItem(Context mContext, CourseDetailMallEntity courseDetailMallEntity) {
        this.mContext = mContext;
        this.mCourseDetailMallEntity = courseDetailMallEntity;
        // The course message is read once here; later binds use this reference for course type, id
        // and order course ids.
        this.mCourseMsg = courseDetailMallEntity.getCourseMsg();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_grouping;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        return introductionItemBaseEntity.getConstructType() == 4;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        this.tvTitle = viewHolder.getConvertView().findViewById(R.id.tv_grouping_title);
        this.llMemberContainer = viewHolder.getConvertView().findViewById(R.id.ll_grouping_holder);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity bottomDataEntity, int position) {
        if (bottomDataEntity instanceof GroupingEntity) {
            groupingEntity = (GroupingEntity) bottomDataEntity;
            tvTitle.setText(groupingEntity.getTitle());
            // Clears the old views before adding new ones, so repeated binds don't stack rows and
            // each old item view gets onDestroy.
            destroyGroupingItemViews();
            List<GroupingEntity.GroupingItem> data = groupingEntity.getList();
            // Computed once per bind and reused for every item view instead of once per item.
            String orderCourseIds = GroupingEntity.getRequestOrderCourseIds(mCourseMsg);
            int courseType = mCourseMsg.getCourseType();
            String courseIds = mCourseMsg.getCourseId();
            GroupingItemView itemView;
            for (GroupingEntity.GroupingItem groupingItem : data) {
                itemView = new GroupingItemView(mContext);
                itemView.setData(groupingItem, groupingEntity, orderCourseIds, courseType, courseIds, this.listener);
                // A Space is inserted only when something is already in the container, so three
                // items give item, space, item, space, item: five children with no leading or
                // trailing gap.
                if (llMemberContainer.getChildCount() > 0) {
                    llMemberContainer.addView(getSpace());
                }
                llMemberContainer.addView(itemView);
            }

            buryInstructItemShow(bottomDataEntity);
        }
    }

    /**
     * Zero-width spacer 16dp tall; a new one is created for each gap because a view can have only
     * one parent.
     */
    private View getSpace() {
        Space space = new Space(mContext);
        space.setLayoutParams(new ViewGroup.LayoutParams(0, XesDensityUtils.dp2px(16)));
        return space;
    }

    /**
     * Tolerates a call before initView has set the container. childCount is read once, and the
     * loop only reads children, so indices stay valid. Spaces are skipped and only
     * GroupingItemView children get onDestroy.
     */
    private void destroyGroupingItemViews() {
        if (llMemberContainer != null) {
            int childCount = llMemberContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = llMemberContainer.getChildAt(i);
                if (view instanceof GroupingItemView) {
                    ((GroupingItemView) view).onDestroy();
                }
            }
            // Removal comes after the loop so that no child is removed while the loop is still
            // indexing.
            llMemberContainer.removeAllViews();

        }
    }
}
