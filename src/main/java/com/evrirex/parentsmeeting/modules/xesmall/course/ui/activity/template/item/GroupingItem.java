/*
 * Renders a grouping block in the course introduction list for entries whose construct type is 4:
 * a title and one GroupingItemView per grouping entry, stacked in a container with 16dp spacers
 * between them. initView looks up the title and container from the row's view. convert then tears
 * down the previous children before building new ones, so a rebound row never keeps views from an
 * earlier bind. Each child gets the course order ids, course type and course id taken from the
 * course message captured at construction. Each child also gets a shared click listener that
 * reports a click for the most recently bound grouping entity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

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
import com.evrirex.parentsmeeting.modules.xesmall.widget.GroupingItemView;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class GroupingItem extends CourseInstructBaseItem {
    private Context mContext;
    private CourseDetailMallEntity mCourseDetailMallEntity;
    private CourseDetailCourseMsg mCourseMsg;
    private TextView tvTitle;
    private LinearLayout llMemberContainer;

    /**
     * Set on each convert and read by the click listener, so a click reports whichever grouping
     * entity this item bound last, not the single entry that was tapped.
     */
    private GroupingEntity groupingEntity;
    public GroupingItem(Context context, CourseDetailMallEntity mallEntity) {
        this.mContext = context;
        this.mCourseDetailMallEntity = mallEntity;
        // The course message is read once here; each later convert passes its course type, id and
        // derived order ids down to the child views.
        this.mCourseMsg = mallEntity.getCourseMsg();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_grouping;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 4;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvTitle = viewHolder.getConvertView().findViewById(R.id.tv_grouping_title);
        llMemberContainer = viewHolder.getConvertView().findViewById(R.id.ll_grouping_holder);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof GroupingEntity) {
            groupingEntity = (GroupingEntity) introductionItemBaseEntity;

            tvTitle.setText(groupingEntity.getTitle());
            // Old children must be destroyed before new ones are added, otherwise the container
            // would hold both the previous and the new entries and each old GroupingItemView would
            // not get its onDestroy call.
            destroyGroupingItemViews();
            List<GroupingEntity.GroupingItem> list = groupingEntity.getList();

            String orderCourseIds = GroupingEntity.getRequestOrderCourseIds(mCourseMsg);
            int courseType = mCourseMsg.getCourseType();
            String odCourseId = mCourseMsg.getCourseId();

            for (GroupingEntity.GroupingItem item : list) {
                GroupingItemView groupingItemView = new GroupingItemView(mContext);
                groupingItemView.setData(item, groupingEntity, orderCourseIds, courseType, odCourseId, listener);

                // A spacer goes in only once the container already has a child, so n entries give
                // n - 1 spacers; for three entries the order is view, space, view, space, view.
                if (llMemberContainer.getChildCount() > 0) {
                    llMemberContainer.addView(getSpace());
                }
                llMemberContainer.addView(groupingItemView);
            }

            buryInstructItemShow(introductionItemBaseEntity);
        }
    }

    private View getSpace() {
        Space space = new Space(mContext);
        int marginPx = XesDensityUtils.dp2px(16);
        // Zero width and a 16dp height give a gap along the height only.
        space.setLayoutParams(new ViewGroup.LayoutParams(0, marginPx));
        return space;
    }

    GroupingItemView.OnGroupingItemClickListener listener = new GroupingItemView.OnGroupingItemClickListener() {

        @Override
        public void onGroupingItemClick(GroupingEntity.GroupingItem item) {
            buryInstructItemClick(groupingEntity);
        }
    };

    private void destroyGroupingItemViews() {
        if (llMemberContainer != null) {
            int childCount = llMemberContainer.getChildCount();
            // childCount is read before the loop and removeAllViews runs only after every child
            // has been visited, so the indexes stay valid while the loop runs.
            for (int i = 0; i < childCount; i++) {
                View childView = llMemberContainer.getChildAt(i);
                if (childView instanceof GroupingItemView) {
                    ((GroupingItemView) childView).onDestroy();
                }
            }
            llMemberContainer.removeAllViews();
        }
    }

}
