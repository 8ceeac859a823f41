/*
 * Row for a teacher-type sift module: a label with the module name above a horizontal list driven
 * by its own TeacherSelectAdapter. The inner adapter is created once per holder, and each bind
 * gives it the new module, the current listener and a full refresh.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.FilterListWrapper;

public class FilterTeacherViewHolder extends BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener> {
    private TextView tv_select_teacher;
    private RecyclerView recycler_teacher;
    private View view_line;
    private final TeacherSelectAdapter teacherAdapter;

    public FilterTeacherViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        tv_select_teacher = itemView.findViewById(R.id.tv_select_teacher);
        recycler_teacher = itemView.findViewById(R.id.recycler_teacher);
        view_line = itemView.findViewById(R.id.view_line);
        recycler_teacher.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        teacherAdapter = new TeacherSelectAdapter(context);
        recycler_teacher.setAdapter(teacherAdapter);
    }

    /**
     * FilterAdapter hides the line on the panel's last row and shows it on every other row.
     */
    @Override
    public void showBottomLine(boolean isShow) {
        if (isShow) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(FilterListWrapper filterListWrapper) {
        tv_select_teacher.setText(filterListWrapper.siftModuleDTO.getName());
        teacherAdapter.setmData(filterListWrapper.siftModuleDTO);
        // The listener is copied at bind time, so it must already be set on the holder;
        // FilterAdapter sets it just before initData.
        teacherAdapter.setListener(listener);
        teacherAdapter.notifyDataSetChanged();
    }
}
