/*
 * Row for a time-type sift module: a label with the module name above a wrapping flexbox list of
 * day chips driven by DayAdapter. Each bind gives the inner adapter the module and the current
 * listener, then refreshes it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.FilterListWrapper;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;

public class FilterTimeViewHolder extends BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener> {

    TextView tv_select_day;

    RecyclerView recycler_day;
    private View view_line;
    private FilterListWrapper filterListWrapper;
    private SuYangFilterBean.SiftModuleDTO list;
    DayAdapter dayAdapter;

    public FilterTimeViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        tv_select_day = itemView.findViewById(R.id.tv_select_day);
        recycler_day = itemView.findViewById(R.id.recycler_day);
        view_line = itemView.findViewById(R.id.view_line);
        // A row direction with wrapping and start alignment fills each line with chips from left
        // to right, then continues on the next line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recycler_day.setLayoutManager(layoutManager);
        dayAdapter = new DayAdapter(context);
        recycler_day.setAdapter(dayAdapter);
    }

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
        this.filterListWrapper = filterListWrapper;
        this.list = filterListWrapper.siftModuleDTO;
        // The listener is the base class field, which FilterAdapter sets just before this call.
        // Passing it on every bind keeps DayAdapter from holding an outdated listener after the
        // row is rebound.
        dayAdapter.setListener(listener);
        tv_select_day.setText(list.getName());
        // setList must come before notifyDataSetChanged so that the refresh counts the new
        // module's items.
        dayAdapter.setList(list);
        dayAdapter.notifyDataSetChanged();
    }
}
