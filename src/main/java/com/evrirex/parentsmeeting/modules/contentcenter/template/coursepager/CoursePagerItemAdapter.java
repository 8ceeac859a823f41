/*
 * Feeds a ViewPager with one CourseCard per course, built fresh each time a page is instantiated
 * and removed when the pager destroys it. setCourseItemList swaps the list and notifies the pager.
 * Because getItemPosition returns POSITION_NONE, every live page is then dropped and rebuilt from
 * the new list. Pager positions wrap onto the list with modulo, so a very large page count maps
 * back onto the real courses.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.List;

/**
 * Course cards of the course pager. With more than one course the pager is made endless (the
 * controller starts it near the middle); a tap opens the course detail.
 */
public class CoursePagerItemAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Null until setCourseItemList is first called; getCount then reports 0, so the pager has no
     * page to build.
     */
    private List<CourseListItemEntity> mCourseItemList;

    public CoursePagerItemAdapter(Context context) {
        mContext = context;
    }

    public void setCourseItemList(List<CourseListItemEntity> courseItemList) {
        mCourseItemList = courseItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mCourseItemList == null) {
            return 0;
        }
        // For example, with 3 courses the count is Integer.MAX_VALUE and page 7 shows course 7 % 3
        // = 1. A single course gives a count of 1, so it does not scroll, and an empty list gives
        // 0.
        return mCourseItemList.size() > 1 ? Integer.MAX_VALUE : mCourseItemList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getCount is 0 for an empty list, so this modulo only runs with a size of at least 1.
        final CourseListItemEntity item = mCourseItemList.get(position % mCourseItemList.size());
        CourseCard courseCard = new CourseCard(mContext);
        courseCard.setHideCourseTag(true);
        courseCard.setDividerColorRes(R.color.transparent);
        // The card gets the wrapped list index, not the raw pager position.
        courseCard.updateViews(item, position % mCourseItemList.size());
        courseCard.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Appending "" turns the id into a String whatever its type, e.g. 123 becomes
                // "123".
                bundle.putString("vCourseId", item.getCourseId() + "");
                EvriRexRouter.startModule(mContext, "/xesmallCourseDetail/xrsmodule", bundle);
            }
        });
        // The card is both added to the container and returned as the page key; isViewFromObject
        // depends on these being the same object.
        container.addView(courseCard);
        return courseCard;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A new course list rebuilds every page.
        return POSITION_NONE;
    }
}
