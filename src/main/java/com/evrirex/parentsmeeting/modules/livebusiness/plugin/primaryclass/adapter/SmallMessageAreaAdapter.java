/*
 * Feeds a ViewPager exactly two pages: a freshly inflated user video page handed to
 * SmallVideoView.initView, and a single chat message view supplied by the caller. Because
 * getItemPosition returns POSITION_NONE, every data refresh tears both pages down and builds them
 * again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.SmallVideoView;

/**
 * 小班课消息页面
 */
public class SmallMessageAreaAdapter extends PagerAdapter {

    private final SmallVideoView groupSmallClassRTCPager;
    private final BaseLivePluginView chatMessageView;

    public SmallMessageAreaAdapter(SmallVideoView groupSmallClassRTCPager, BaseLivePluginView chatMessageView) {
        this.groupSmallClassRTCPager = groupSmallClassRTCPager;
        this.chatMessageView = chatMessageView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Page 0 is inflated anew each time it is instantiated, so initView runs again on every
        // new layout; page 1 is always the same chatMessageView object.
        if (position == 0) {
            view = View.inflate(container.getContext(), R.layout.adapter_user_video, null);
            groupSmallClassRTCPager.initView(view);
        } else {
            view = chatMessageView;
        }
        /** 将页面把添加到容器中 */
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page detaches chatMessageView from the container, which lets the same
        // instance be added again when page 1 is instantiated later.
        container.removeView((View) object);
    }

    /**
     * 返回POSITION_NONE，刷新时页面都重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
