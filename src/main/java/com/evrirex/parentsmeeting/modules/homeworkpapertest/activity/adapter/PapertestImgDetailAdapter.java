/*
 * A ViewPager adapter that shows one zoomable photo page per image URL. Each page loads the URL
 * returned by PaperTestObjectiveBll.getSmallImgUrl, with a default picture while loading and on
 * failure. Each inflated page view is also the key object the pager tracks, so isViewFromObject
 * compares identity and destroyItem removes that same view. setPrimaryItem records the page the
 * pager treats as current, and getCurrentView returns it; it stays null until the pager first
 * calls setPrimaryItem.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.util.List;

public class PapertestImgDetailAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImageUrl;
    /**
     * Refers only to the photo view of the most recently instantiated page, which may not be the
     * visible one.
     */
    private LoadingRefreshPhotoView pvImageDetailItem;
    private View mCurrentView;


    public PapertestImgDetailAdapter(Context context, List<String> imgList) {
        super();
        this.mContext = context;
        this.mImageUrl = imgList;
    }

    /**
     * @return 页面数量
     */
    @Override
    public int getCount() {
        return mImageUrl.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent, and the photo view is then given match-parent
        // size explicitly.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.activity_papertest_image_detail_item, null);
        pvImageDetailItem = (LoadingRefreshPhotoView) view.findViewById(R.id.img_activity_papertest_image_detail_item);
        pvImageDetailItem.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pvImageDetailItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.with(mContext).load(PaperTestObjectiveBll.getSmallImgUrl(mImageUrl.get(position)))
                .placeHolder(R.drawable. bg_question_default_image)
                .error(R.drawable. bg_question_default_image)
                .into(pvImageDetailItem);
        container.addView(view);
        // The returned view is the key that the pager later passes to isViewFromObject,
        // setPrimaryItem and destroyItem.
        return view;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // object is the page view returned by instantiateItem.
        mCurrentView = (View) object;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
