/*
 * Shows a list of photo paths as ViewPager pages, one inflated item_experiment view per path, and
 * loads each photo with GlideUtils. Pages are built and added to the container in instantiateItem
 * and removed in destroyItem. Because getItemPosition returns POSITION_NONE, every page is rebuilt
 * when notifyDataSetChanged is called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.ArrayList;

public class ExperimentAdapter extends PagerAdapter {

    /**
     * The list is held by reference, so changes made by the caller appear after
     * notifyDataSetChanged.
     */
    private ArrayList<String> mPhotoFileList;
    private Context mContext;

    public ExperimentAdapter(ArrayList<String> photoFileList, Context context){
        this.mPhotoFileList = photoFileList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return mPhotoFileList == null ? 0 : mPhotoFileList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = View.inflate(container.getContext(), R.layout.item_experiment, null);
        ImageView image = v.findViewById(R.id.iv_image);
        GlideUtils.load(container.getContext(), mPhotoFileList.get(position), image);

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
