/*
 * Splits a flat list of help-center entries into pages of eight and serves each page to a
 * ViewPager. Each page is an inflated layout whose GridView is backed by a
 * HelpCenterEntranceGridAdapter over that page's slice. Pages are built once in the constructor
 * into new lists, so later additions to or removals from the passed list do not change the pages.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterSelfHelpAdapter extends PagerAdapter {
    Context mContext;
    List<List<HelpCenterItemEntity>> data;

    public HelpCenterSelfHelpAdapter(Context context, List<HelpCenterItemEntity> list) {
        this.mContext = context;
        data = new ArrayList<>();
        int pageSize = 8;
        // Ceiling division: 17 items give (17-1)/8+1 = 3 pages holding 8, 8 and 1. An empty list
        // gives (-1)/8+1 = 1, because Java integer division truncates toward zero, so one empty
        // page is still produced.
        int totalPage = (list.size() - 1) / pageSize + 1;
        for (int page = 0; page < totalPage; page++) {
            List<HelpCenterItemEntity> pageData = new ArrayList<>();
            // Bounded by both the page end and the list size so the last page can be short; for
            // page 2 of 17 items, i covers only index 16.
            for (int i = page * pageSize; i < list.size() && i < page * pageSize + pageSize; i++) {
                pageData.add(list.get(i));
            }
            data.add(pageData);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.pager_helpcenter_self_help, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_help_center_quick_in);
        HelpCenterEntranceGridAdapter adapter = new HelpCenterEntranceGridAdapter(mContext, data.get(position));
        gridView.setAdapter(adapter);
        // The pager requires instantiateItem to add the page to the container; destroyItem removes
        // that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
