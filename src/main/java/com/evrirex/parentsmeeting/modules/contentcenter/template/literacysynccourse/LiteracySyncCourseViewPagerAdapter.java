/*
 * Supplies one page per course entry, showing a picture, main title, subtitle and price, and opens
 * the entry's jump link when the page is tapped. Each page view is added to the container and also
 * returned as its own key. That is why the view-matching check is plain identity and removal casts
 * the key back to a view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

/**
 * <p>
 * Describe: 精品课（LITERACY_SYNC_COURSE）内容
 */
public class LiteracySyncCourseViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<LiteracySyncCourseItemEntity> list;

    public LiteracySyncCourseViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps the list reference only; the pager sees the new count after notifyDataSetChanged is
     * called on it.
     */
    public void setData(List<LiteracySyncCourseItemEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_template_literacy_sync_course_item_item, container, false);
        // The page must be attached to the container before it is returned, otherwise the pager
        // holds a key with no visible view.
        container.addView(view);

        ImageView ivPicture = view.findViewById(R.id.iv_picture);
        TextView tvMainTitle = view.findViewById(R.id.tv_main_title);
        TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
        TextView tvPrice = view.findViewById(R.id.tv_price);

        final LiteracySyncCourseItemEntity entity = list.get(position);

        ImageLoader.with(mContext).load(entity.getImageUrl()).into(ivPicture);
        tvMainTitle.setText(entity.getMainTitle());
        tvSubtitle.setText(entity.getSubTitle());
        tvPrice.setText(entity.getPrice());
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The entity is captured for each page, so every page keeps routing to its own
                // link.
                EvriRexRouter.startModule(entity.getJumpUrl());
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
