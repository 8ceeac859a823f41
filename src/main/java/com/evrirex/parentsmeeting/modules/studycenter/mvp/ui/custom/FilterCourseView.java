/*
 * Shows Card choices as a three-column grid for the filter popup and passes CourseFilterAdapter
 * item clicks on as BaseFilterView filter clicks. setData sets up the RecyclerView on the first
 * call and only replaces the adapter data afterwards. A click hides the view and forwards the
 * position, and the next setData call shows it again. A status code can be stored alongside the
 * data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ViewFilterCourseBinding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.CourseFilterAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

public class FilterCourseView extends BaseFilterView implements CourseFilterAdapter.OnItemClickListener {

    public static final int FILTER_SUBJECT = 0;
    public static final int FILTER_COURSE_STATUS = 1;
    /**
     * Stays -1 until set; FILTER_SUBJECT and FILTER_COURSE_STATUS are the named values, but this
     * class only stores and returns it.
     */
    private int status = -1;
    protected CourseFilterAdapter mFilterAdapter;
    protected ViewFilterCourseBinding mBinding;

    private BaseFilterView.OnItemClickListener mOnItemClickListener;

    public FilterCourseView(Context context) {
        super(context);
    }

    public FilterCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_filter_course into this view and keeps the binding that setData and
        // setFilterBackground use.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_filter_course, this, true);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(int status, List<Card> courses) {
        setStatus(status);
        setData(courses);
    }

    @Override
    public void setData(List<Card> data) {
        // Visible again on every load, undoing the GONE set by onClick.
        setVisibility(View.VISIBLE);
        // After the first call only the adapter data changes, so the layout manager, adapter and
        // decoration are attached once and decorations never stack.
        if (mFilterAdapter != null) {
            mFilterAdapter.setData(data);
        } else {
            mFilterAdapter = new CourseFilterAdapter(data);
            // Three columns; the item decoration below uses the same count in its modulo checks.
            GridLayoutManager layoutManager = new GridLayoutManager(ContextUtil.getContext(), 3);
            mBinding.rvContainer.setLayoutManager(layoutManager);
            mBinding.rvContainer.setAdapter(mFilterAdapter);
            mBinding.rvContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Rows after the first get 12 dp on top; the left column gets 6 dp on its
                    // right, the right column 6 dp on its left, the middle column 6 dp on both
                    // sides. E.g. position 4 is the middle of row two (left 6, top 12, right 6),
                    // and position 2 is the right end of row one (left 6 only).
                    int position = parent.getChildLayoutPosition(view);
                    if (position >= 3) {
                        if (position == 0 || position % 3 == 0) {
                            outRect.set(0, XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(6), 0);
                        } else if (position % 3 == 2) {
                            outRect.set(XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(12), 0, 0);
                        } else {
                            outRect.set(XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(6), 0);
                        }
                    } else {
                        if (position == 0 || position % 3 == 0) {
                            outRect.set(0, 0, XesDensityUtils.dp2px(6), 0);
                        } else if (position % 3 == 2) {
                            outRect.set(XesDensityUtils.dp2px(6), 0, 0, 0);
                        } else {
                            outRect.set(XesDensityUtils.dp2px(6), 0, XesDensityUtils.dp2px(6), 0);
                        }
                    }
                }
            });
            // This view receives adapter clicks and relays them through onClick.
            mFilterAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(int position) {
        // Hides itself before forwarding; in CustomBaseFilterPop the forwarded click also
        // dismisses the popup, and the next show() calls setData, which makes this view visible
        // again.
        setVisibility(GONE);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onFilterClick(position);
        }
    }

    @Override
    public void setFilterBackground(int background) {
        // The argument is a color resource id resolved through UIUtil.getColor; the popup base
        // passes white.
        mBinding.rvContainer.setBackgroundColor(UIUtil.getColor(background));
    }

    @Override
    public void setFilterClickListener(BaseFilterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
