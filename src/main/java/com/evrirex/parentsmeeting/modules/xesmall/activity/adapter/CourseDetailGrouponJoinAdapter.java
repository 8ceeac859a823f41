/*
 * Feeds group-buy join entries to a list as an endless loop. getCount reports Integer.MAX_VALUE
 * and getView maps each position back into the list by remainder, so the rows repeat in order.
 * Every row view comes from a CourseDetailGrouponJoinItem built with the same course id, class id,
 * declaration, live flag and course type given to the constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseDetailGrouponJoinItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseGrouponInfoEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

public class CourseDetailGrouponJoinAdapter extends CommonAdapter<CourseGrouponInfoEntity.RelateGrouponInfo> {

    private static final String TAG = "CourseDetailGrouponJoin";
    private Context context;
    private List<CourseGrouponInfoEntity.RelateGrouponInfo> list;
    private String courseType;
    private String courseId;
    private String classsId;
    private String grouponDeclare;
    private String isLive;

    public CourseDetailGrouponJoinAdapter(Context context, List<CourseGrouponInfoEntity.RelateGrouponInfo> elseList,
                                          String courseId, String classsId, String grouponDeclare, String isLive,
                                          String courseType) {
        super(elseList);
        this.context = context;
        // The list is kept here only so that getView can take its size for the remainder.
        this.list = elseList;
        this.courseId = courseId;
        this.classsId = classsId;
        this.grouponDeclare = grouponDeclare;
        this.isLive = isLive;
        this.courseType = courseType;
    }

    @Override
    public AdapterItemInterface<CourseGrouponInfoEntity.RelateGrouponInfo> getItemView(Object type) {
        return new CourseDetailGrouponJoinItem(context, courseId, classsId, grouponDeclare, isLive, courseType);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with 3 entries, position 7 renders entry 7 % 3 = 1. The list must be
        // non-empty, because its size is the divisor.
        return super.getView(position % list.size(), convertView, parent);
    }

    @Override
    public int getCount() {
        // Reporting the maximum int makes the list effectively endless, so scrolling never reaches
        // an end.
        return Integer.MAX_VALUE;
    }
}
