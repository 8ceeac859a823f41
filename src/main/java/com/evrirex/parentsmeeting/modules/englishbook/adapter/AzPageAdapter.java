/*
 * Pages through book categories, with one AzBookListPager per category built up front and kept for
 * the adapter's life. Each page's view is its pager's root view. The view is added when the page
 * is instantiated and removed when it is destroyed, while the pager object itself is reused.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.AzBookListPager;

import java.util.ArrayList;
import java.util.List;

public class AzPageAdapter extends PagerAdapter {
    private List<PicBookCatEntity.ListBean> mLstSubject;
    private List<AzBookListPager> mLstPager;

    public AzPageAdapter(BookListActivity activity, List<PicBookCatEntity.ListBean> lstSubject) {
        mLstPager = new ArrayList<>();
        mLstSubject = lstSubject;
        // The pager list is sized once here, so the category list must not grow afterwards or
        // instantiateItem would index past it.
        for (int i = 0; i < mLstSubject.size(); i++) {
            mLstPager.add(new AzBookListPager(activity));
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

    private int mChildCount = 0;

    /**
     * Makes the next getCount() calls to getItemPosition return POSITION_NONE, so every page view
     * is rebuilt after a data change.
     */
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mLstPager.get(position).getRootView());
        // Each instantiation reloads the page for its category, passing catId as a string.
        mLstPager.get(position).onPageSelected(String.valueOf(mLstSubject.get(position).catId));
        return mLstPager.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public AzBookListPager getCurrentItem(int position) {
        return mLstPager.get(position);
    }

    public void refreshBookList(int position) {
        mLstPager.get(position).onRefreshPage();
    }

    /**
     * Reaches every pager, including ones whose views are not currently attached.
     */
    public void refreshAll() {
        for (int i = 0; i < mLstPager.size(); i++) {
            mLstPager.get(i).onRefreshPage();
        }
    }
}
