/*
 * Backs a ViewPager with one ReBookListPager per category, titled by the category's catName. Each
 * pager's root view serves as the page object and is added to or removed from the container as the
 * ViewPager asks. notifyDataSetChanged and getItemPosition work together so that after a refresh
 * the existing pages report POSITION_NONE, making the ViewPager destroy and re-instantiate them so
 * each pager reloads its category.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.ReBookListPager;

import java.util.ArrayList;
import java.util.List;

public class RePageAdapter extends PagerAdapter {

    /**
     * Counts down how many pages still need to report POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;

    private List<PicBookCatEntity.ListBean> mLstSubject;
    private List<ReBookListPager> mLstPager;

    public RePageAdapter(BookListActivity context, List<PicBookCatEntity.ListBean> mLstSubject) {
        mLstPager = new ArrayList<>();
        this.mLstSubject = mLstSubject;
        // Pagers are created once here, one per category in order, so index i of mLstPager matches
        // index i of mLstSubject.
        for (int i = 0; i < this.mLstSubject.size(); i++) {
            mLstPager.add(new ReBookListPager(context));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mLstSubject.get(position).catName;
    }

    @Override
    public int getCount() {
        return mLstSubject.size();
    }

    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * With 3 categories, a refresh sets the counter to 3. The next three calls return
     * POSITION_NONE, and later calls fall back to the default POSITION_UNCHANGED.
     */
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mLstPager.get(position).getRootView());
        // onPageSelected runs on every instantiation, so the pager loads its catId each time the
        // page is recreated.
        mLstPager.get(position).onPageSelected(String.valueOf(mLstSubject.get(position).catId));
        return mLstPager.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ReBookListPager getCurrentItem(int position) {
        return mLstPager.get(position);
    }

    public void refreshBookList(int position) {
        mLstPager.get(position).onRefreshPage();
    }
}
