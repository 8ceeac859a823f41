/*
 * Shows a horizontally paged list of course cards with a dot indicator, and loops in both
 * directions by mapping a very large virtual page index back onto the real items. onCreateView
 * inflates the layout, builds the adapter and registers the page listener, and it must run before
 * onBindData, which uses those views. onBindData stores the entity and its item count. The page
 * listener reads that count to move the indicator to the virtual position modulo the count. The
 * listener is removed on detach and added again on attach.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.MeasureHeightViewPager;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ViewPagerIndicator;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerController extends TemplateController<CoursePagerEntity> {
    private static final String TAG = "CoursePagerController";
    /**
     * Last non-null entity bound, read by the page listener.
     */
    private CoursePagerEntity CoursePagerEntity;
    private MeasureHeightViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;
    private Space mSpace;
    private CoursePagerItemAdapter mAdapter;
    /**
     * Number of real course items. The indicator dot for any virtual pager position is that
     * position modulo this value.
     */
    private int mPageSize;
    /**
     * Virtual pager index last jumped to or selected.
     */
    private int mPosition;
    /**
     * Builds a controller from the context alone; the lifecycle owner is not used.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<CoursePagerController>() {
        @Override
        public CoursePagerController get(Context context, LifecycleOwner owner) {
            return new CoursePagerController(context);
        }
    };

    public CoursePagerController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the view is returned without being added to parent.
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_course_pager, parent, false);
        mViewPager = view.findViewById(R.id.vpCourse);
        mPagerIndicator = view.findViewById(R.id.indicator);
        mSpace = view.findViewById(R.id.space_bottom);
        mAdapter = new CoursePagerItemAdapter(mContext);
        mViewPager.setAdapter(mAdapter);
        // The listener is also registered on attach, which removes it first, so it is never held
        // twice.
        mViewPager.addOnPageChangeListener(mListener);
        return view;
    }

    @Override
    public void onBindData(View view, CoursePagerEntity content, int position) {
        // A null entity leaves the previous binding, page count and position unchanged.
        if(content == null) {
            return;
        }
        CoursePagerEntity = content;
        List<CourseListItemEntity> itemList = content.getItemList();
        mPageSize = XesEmptyUtils.size(itemList);
        // When the list has no items, the adapter receives a fresh empty list instead of the
        // entity's list.
        if(mPageSize > 0) {
            mAdapter.setCourseItemList(itemList);
        } else {
            mAdapter.setCourseItemList(new ArrayList<CourseListItemEntity>());
        }
        // With two or more items the pager scrolls and shows one dot per item. It jumps to a large
        // start index that is a multiple of the count, so the indicator starts on its first dot
        // with room to swipe either way.
        if(mPageSize > 1) {
            mViewPager.setScrollEnable(true);
            mPagerIndicator.setVisibility(View.VISIBLE);
            mPagerIndicator.setItemCount(mPageSize);
            mPosition = getStartItem(mPageSize);
            mViewPager.setCurrentItem(mPosition);
        }else {
            mPagerIndicator.setVisibility(View.GONE);
            mViewPager.setScrollEnable(false);
        }
    }

    // Start near the middle of the int range at a multiple of the page size, so the pager can loop both ways
    private int getStartItem(int pageSize) {
        // max is 2^30 - 1. For 3 items it is already a multiple, so it is returned as is; for 2
        // items the loop steps once to 1073741824. pageSize must be positive, which holds because
        // onBindData calls this only when the count exceeds 1.
        int max = 1073741823;
        if(max % pageSize == 0) {
            return max;
        }
        int value = max;
        while (value % pageSize != 0) {
            value ++;
        }
        return value;
    }

    @Override
    public void onViewAttachedToWindow(CoursePagerEntity content, int tabId, int position) {
        super.onViewAttachedToWindow(content, tabId, position);
        // Removing before adding keeps a single registration, since onCreateView already added the
        // listener.
        if(mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
            mViewPager.addOnPageChangeListener(mListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        // While detached, page callbacks no longer update the indicator.
        if(mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        super.onViewDetachedFromWindow();
    }


    ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The size check avoids a division by zero. For example, position 1073741825 with 3
            // items gives 1073741825 % 3 = 2, the third dot.
            if(mPagerIndicator != null && mPageSize > 0) {
                mPagerIndicator.setPositionAndOffset(position % mPageSize, 0f);
            }
            if(XesEmptyUtils.isNotEmpty(CoursePagerEntity.getItemList())) {
                getStartItem(mPageSize);
            }
            mPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
