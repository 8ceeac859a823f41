/*
 * Serves pages for the looping banner. getCount chooses between no pages, one page and an
 * effectively endless count. instantiateItem gets a fresh view from the view holder, converts the
 * pager position with LooperView.getRealPosition, and binds the matching item together with the
 * column.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;

import java.util.List;

/**
 * Pages of a looping column banner. With more than one item the pager is made endless; each page
 * is built by the view holder and bound with the column and its item.
 */
public class LooperPagerAdapter extends PagerAdapter {

    private final ColumnNormalEntity columnNormalEntity;
    private final List<NormalItemList> list;
    private final LooperViewHolder viewHolder;

    public LooperPagerAdapter(ColumnNormalEntity columnNormalEntity, List<NormalItemList> list, LooperViewHolder viewHolder) {
        this.columnNormalEntity = columnNormalEntity;
        this.list = list;
        this.viewHolder = viewHolder;
    }

    @Override
    public int getCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // A single item gets a plain one-page pager that cannot be swiped around.
        if (list.size() == 1) {
            return 1;
        }
        // Integer.MAX_VALUE pages make the pager practically endless; getRealPosition maps these
        // large positions to items of the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a newly created view; destroyItem only detaches it, and no view is
        // reused.
        View view = viewHolder.createView(container);
        container.addView(view);
        int realPosition = LooperView.getRealPosition(position, list.size());
        viewHolder.bindView(view, columnNormalEntity, list.get(realPosition), realPosition);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
