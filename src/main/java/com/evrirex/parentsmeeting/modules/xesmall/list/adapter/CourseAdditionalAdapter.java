/*
 * RecyclerView adapter that shows extra courses as CourseAdditionalListItem rows and reports each
 * row's exposure for tracking. The course list is created lazily. addAdditionalListEntity grows
 * it, removeCourse and clearDataList shrink it, and each change notifies the RecyclerView. The
 * selection listener is handed to each row when its holder is made, and getCheckedItem scans the
 * rows for the first checked course. itemBuryShow combines the shared tracking map with per-course
 * fields for the show event.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnItemSelectedListener;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.CourseListConfig;
import com.evrirex.parentsmeeting.modules.xesmall.list.item.CourseAdditionalListItem;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.ui.adapter.XesBuryRecyclerViewAdapter;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.SaleStausEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附加课程列表适配器
 *
 *
 */
public class CourseAdditionalAdapter extends XesBuryRecyclerViewAdapter<CourseAdditionalAdapter.AdditionalViewHolder> {

    private final Context context;
    private List<CourseListItemEntity> courseList;
    private OnItemSelectedListener onItemSelectedListener;


    /**
     * 埋点参数
     */
    private Map<String, String> bodyParamMap;

    /**
     * The tracking map starts empty so itemBuryShow can look up keys without a null check. Lookups
     * return null until setBodyParamMap supplies real values.
     */
    public CourseAdditionalAdapter(Context context) {
        this.context = context;
        bodyParamMap = new HashMap<>();
    }

    public void setBodyParamMap(Map<String, String> bodyParamMap) {
        // A null map is ignored and the current one is kept. A non-null map is stored as given, so
        // later changes the caller makes to it show up in the next show events.
        if (bodyParamMap != null) {
            this.bodyParamMap = bodyParamMap;
        }
    }

    /**
     * 按课程id删除课程
     *
     *
     * */
    public boolean removeCourse(String courseId) {
        if (courseList != null) {
            // Only the first course whose id matches is removed, and only that position is
            // notified, so the rows after it animate into place. Returns false when nothing
            // matches or the list was never created.
            for (int i = 0; i < courseList.size(); i++) {
                CourseListItemEntity courseItem = courseList.get(i);
                if (TextUtils.equals(courseItem.getCourseId(), courseId)) {
                    courseList.remove(i);
                    notifyItemRemoved(i);
                    return true;
                }
            }
        }
        return false;
    }

    public void addAdditionalListEntity(CourseListEntity listEntity) {
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        if (listEntity != null && listEntity.getCourseList() != null) {
            courseList.addAll(listEntity.getCourseList());
        }
        // The whole list is redrawn even when the entity or its course list was null and nothing
        // was added.
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        // Rows read the listener only when their holder is created, so set it before the first
        // rows are built. Holders created earlier keep the previous listener.
        this.onItemSelectedListener = itemSelectedListener;
    }

    public void clearDataList() {
        if (courseList != null) {
            courseList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public AdditionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseAdditionalListItem item = new CourseAdditionalListItem(context);
        return new AdditionalViewHolder(item);
    }

    @Override
    public void onBindViewHolder(AdditionalViewHolder holder, int position) {
        CourseListItemEntity courseItem = courseList.get(position);
        CourseAdditionalListItem additionalListItem = holder.item;
        additionalListItem.onBind(courseItem, true);
        if (position == 0){
            // Only the first row gets a 4dp top gap. Other positions reset their padding to zero
            // because a recycled view may still carry the first row's padding.
            holder.itemView.setPadding(0, XesDensityUtils.dp2px(4f), 0, 0);
        }else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never created counts as zero rows.
        return courseList == null ? 0 : courseList.size();
    }

    public List<CourseListItemEntity> getCourseList() {
        // Creates the list on demand and returns the adapter's own list. Changes made by the
        // caller alter what the adapter shows but trigger no notify.
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        return courseList;
    }

    class AdditionalViewHolder extends RecyclerView.ViewHolder {
        CourseAdditionalListItem item;

        public AdditionalViewHolder(View itemView) {
            super(itemView);
            // Only a CourseAdditionalListItem view gets the listener. onCreateViewHolder always
            // passes one, so item is set in every holder this adapter creates.
            if (itemView instanceof CourseAdditionalListItem) {
                item = (CourseAdditionalListItem) itemView;
                item.setOnItemSelectedListener(onItemSelectedListener);
            }
        }
    }

    @Override
    public void itemBuryShow(int position) {
        // Positions outside 0 to size-1 are ignored; position 3 on a three-course list, for
        // example, returns here.
        if (XesEmptyUtils.isEmpty(courseList) || position < 0 || position > courseList.size() - 1) {
            return;
        }
        CourseListItemEntity courseListItemEntity = courseList.get(position);

        if (courseListItemEntity == null) {
            return;
        }
        SaleStausEntity saleStausEntity = courseListItemEntity.getSaleStatus();

        // Grade, subject, course and promotion ids come from the shared map and are null when
        // absent. The sale status type falls back to an empty string when the course has no sale
        // status.
        XrsBury.showBury(context.getResources().getString(R.string.course_show_10_16_001),
                bodyParamMap.get(CourseListConfig.FilterParam.gradeId),
                bodyParamMap.get(CourseListConfig.FilterParam.subjectId),
                bodyParamMap.get(CourseListConfig.FilterParam.courseId),
                bodyParamMap.get(CourseListConfig.FilterParam.promotionId),
                courseListItemEntity.getTotalPrice(),
                courseListItemEntity.getCourseId(),
                position,
                saleStausEntity == null ? "" : saleStausEntity.getType(),
                CourseTypeConvert.getCourseTypeNameByCourseType(courseListItemEntity.getCourseType())

        );

    }

    /**
     * 获取选中的课程
     */
    public CourseListItemEntity getCheckedItem() {
        // Returns the first checked course in list order, or null when none is checked or the list
        // was never created.
        if (courseList != null) {
            for (int i = 0; i < courseList.size(); i++) {
                CourseListItemEntity courseItem = courseList.get(i);
                if (courseItem.isChecked()) {
                    return courseItem;
                }
            }
        }
        return null;
    }

}
