/*
 * Pages through a fixed list of prebuilt image views, one view per page. On each instantiate, the
 * page's view gets the URL at the same index in the entity's image-URL list. Views are reused
 * rather than recreated, so each is detached from any earlier parent before it is added.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;

import java.util.List;

/**
 * 类描述：
 * <p>
 */

public class FrameRctImagesAdapter<T> extends PagerAdapter {
    private List<View> mViews;
    private Context mComtext;
    private final EnglishReadRctHelpEntity mEnglishReadRctHelpEntity;

    /**
     * @param images entity holding the image urls
     * @param views  image views of the pages
     */
    public FrameRctImagesAdapter(FragmentActivity activity, T images, List<View> views) {
        mComtext = activity;
        // The generic argument is cast to EnglishReadRctHelpEntity, so any other type throws
        // ClassCastException here.
        mEnglishReadRctHelpEntity = (EnglishReadRctHelpEntity)images;
        mViews = views;
    }

    @Override
    public int getCount() {
        // The page count comes from the views list, so the entity's URL list needs at least that
        // many entries.
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so its old parent is emptied with removeAllViews, which
        // also removes every other child of that parent, before addView.
        ViewGroup vp = (ViewGroup) mViews.get(position).getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        View view = mViews.get(position);
        // The image is loaded again every time the page is instantiated.
        ImageLoader.with(mComtext).load(mEnglishReadRctHelpEntity.getmImageUrls().get(position)).placeHolder(R.drawable.bg_english_morningread_dynamic_default).error(R.drawable.bg_english_morningread_dynamic_default).into((ImageView) view);
        container.addView(view);
        return mViews.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, which is why an identity check is enough.
        return view == object;
    }

}
