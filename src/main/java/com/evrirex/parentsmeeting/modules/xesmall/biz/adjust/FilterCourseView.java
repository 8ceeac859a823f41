/*
 * Shows a panel of Card filters in a grid with 6 columns on tablets and 3 otherwise. A tap hides
 * the panel and passes the position to the BaseFilterView listener. The first setData call builds
 * the adapter, layout manager and spacing decoration. Later calls only swap the adapter's data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.Card;
import com.evrirex.parentsmeeting.modules.xesmall.databinding.ViewFilterCourseMallBinding;

import java.util.List;

public class FilterCourseView extends BaseFilterView implements CourseFilterAdapter.OnItemClickListener {

    protected CourseFilterAdapter mFilterAdapter;
    protected ViewFilterCourseMallBinding mBinding;
    private BaseFilterView.OnItemClickListener mOnItemClickListener;

    public FilterCourseView(Context context) {
        super(context);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_filter_course_mall, this, true);
    }

    /**
     * mBinding is inflated in both constructors, so setData has a binding either way.
     */
    public FilterCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_filter_course_mall, this, true);
    }


    @Override
    public void setData(List<Card> tagListData) {
        // Computed on every call, but only the first call uses it. Later calls keep the column
        // count chosen at creation.
        int spanCount ;

        // setData always makes the panel visible again after a tap has hidden it.
        setVisibility(View.VISIBLE);
        if (DeviceUtils.isTablet(BaseApplication.getContext())) {
            spanCount = 6;
        } else {
            spanCount = 3;
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.setData(tagListData);
        } else {
            mFilterAdapter = new CourseFilterAdapter(tagListData);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(BaseApplication.getContext(), spanCount);
            mBinding.rvContainer.setLayoutManager(mGridLayoutManager);
            mBinding.rvContainer.setAdapter(mFilterAdapter);
            int columnCount = spanCount;
            mBinding.rvContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // A position is in the last column when its remainder equals columnCount-1.
                    // Example with 3 columns: 0 → left 0, right 6dp; 1 → 6dp on both sides; 2 →
                    // left 6dp, right 0. Position 4 adds a 12dp top because it is not in the first
                    // row.
                    int position = parent.getChildLayoutPosition(view);
                    //第一行不设置上间距
                    if (position < columnCount) {
                        if (position == 0 || position % columnCount == 0) {  //第一列，左间距设置为0,右侧设置6dp
                            outRect.set(0, 0, XesDensityUtils.dp2px(6), 0);
                        } else if(position % columnCount -(columnCount-1) == 0){
                            //最后一列只设置左间距6dp
                            outRect.set(XesDensityUtils.dp2px(6), 0, 0, 0);
                        } else {

                            outRect.set(XesDensityUtils.dp2px(6), 0, XesDensityUtils.dp2px(6), 0);
                        }

                    } else {  //其余行设置上间距12dp
                        if (position == 0 || position % columnCount == 0) { //第一列，左间距为0
                            outRect.set(0, XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(6), 0);
                        } else if (position % columnCount - (columnCount - 1) == 0) { //最后一列，右间距为0
                            outRect.set(XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(12), 0, 0);
                        } else { //中间列左右各6dp
                            outRect.set(XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(6), 0);
                        }
                    }
                }
            });
            // Registered once, because this branch runs only when the adapter is first created.
            mFilterAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(int position) {
        // The panel hides itself before notifying; with no listener set, the tap only hides it.
        setVisibility(View.GONE);
        if(mOnItemClickListener != null)
            mOnItemClickListener.onFilterClick(position);
    }

    @Override
    public void setFilterBackground(int color) {
        // The argument is a color resource id, resolved through the application resources.
        mBinding.rvContainer.setBackgroundColor(BaseApplication.getContext().getResources().getColor(color));
    }

    @Override
    public void setFilterClickListener(BaseFilterView.OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

}
