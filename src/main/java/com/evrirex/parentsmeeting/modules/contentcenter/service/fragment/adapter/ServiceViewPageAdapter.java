/*
 * Serves a list of pre-built ServiceCommListView pages to a ViewPager, one page per entry, each
 * titled by its view's tab name. The views act as the page keys: instantiateItem attaches a view
 * and returns it, isViewFromObject compares by identity, and destroyItem detaches the same view.
 * The channel tab list is only stored and exposed, and none of the pager methods read it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.ServiceCommListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceViewPageAdapter extends PagerAdapter {

    private List<ServiceCommListView> mListViews;

    private ArrayList<RspWorkInfo.ChannelTabItem> channelList;

    public ServiceViewPageAdapter(List<ServiceCommListView> mListViews, ArrayList<RspWorkInfo.ChannelTabItem> channelList) {
        this.mListViews = mListViews;
        this.channelList = channelList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return mListViews == null ? 0 : mListViews.size();
    }


    public List<ServiceCommListView> getmListViews() {
        return mListViews;
    }

    public void setmListViews(List<ServiceCommListView> mListViews) {
        // Replacing the list does not notify the pager, since PagerAdapter rereads getCount only
        // after notifyDataSetChanged.
        this.mListViews = mListViews;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Expects a non-null list and a position the pager supplied for an existing page.
        return mListViews.get(position).getTabName();
    }

    public ArrayList<RspWorkInfo.ChannelTabItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<RspWorkInfo.ChannelTabItem> channelList) {
        this.channelList = channelList;
    }
}
