/*
 * Pages through a correction's images in a ViewPager, one zoomable photo view per URL, for
 * HomeWorkPaperImageDetailActivity. The URL list is fixed at construction from the entity's
 * comma-separated image string. A tap on a photo toggles the activity's controls through the
 * activity's click flag, but only when the entity carries more than one voice entry.
 * setPrimaryItem records the page currently in front, so the activity can fetch it through
 * getCurrentView.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperImageDetailActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoVoiceEntity;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CorrectInfoImgDetailAdapter extends PagerAdapter {

    private Context mContext;
    private LoadingRefreshPhotoView pvImageDetailItem;
    private HomeWorkPaperImageDetailActivity mHomeWorkPaperImageDetailActivity;
    /**
     * 放大图片列表
     */
    private ArrayList<String> imageList;
    private HomeWorkCorrectInfoEntity homeWorkCorrectInfoEntity;
    private View mCurrentView;

    public CorrectInfoImgDetailAdapter(Context context, HomeWorkCorrectInfoEntity homeWorkCorrectInfoEntity, HomeWorkPaperImageDetailActivity mHomeWorkPaperImageDetailActivity) {
        this.mContext = context;
        this.homeWorkCorrectInfoEntity = homeWorkCorrectInfoEntity;
        this.mHomeWorkPaperImageDetailActivity = mHomeWorkPaperImageDetailActivity;
        // Splitting "a.jpg,b.jpg" gives two pages; a string without commas gives one page holding
        // the whole string.
        imageList = new ArrayList<>(Arrays.asList(homeWorkCorrectInfoEntity.getImgUrl().split(",")));

    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call inflates a fresh page; pages are not reused, and destroyItem detaches them
        // from the pager.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.correct_info_image_detail_item, null);
        pvImageDetailItem = rootView.findViewById(R.id.img_correct_info_image_detail_item);
        pvImageDetailItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pvImageDetailItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Loads the URL returned by PaperTestObjectiveBll.getSmallImgUrl, showing the default
        // question image while loading and on failure.
        ImageLoader.with(mContext).load(PaperTestObjectiveBll.getSmallImgUrl(imageList.get(position))).placeHolder
                (R.drawable.bg_question_default_image).error(R.drawable.bg_question_default_image).into
                (pvImageDetailItem);
        container.addView(rootView);
        pvImageDetailItem.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrlList = homeWorkCorrectInfoEntity
                        .getMultipleVoiceUrl();
                // With zero or one voice entry the tap does nothing. Otherwise the flag
                // alternates: when it is set, the controls are shown and the flag is cleared; when
                // it is clear, they are hidden and the flag is set.
                if (multipleVoiceUrlList != null && !multipleVoiceUrlList.isEmpty() && multipleVoiceUrlList.size() > 1) {
                    if (mHomeWorkPaperImageDetailActivity.getIsClickFlag()) {
                        mHomeWorkPaperImageDetailActivity.showViewControl();
                        mHomeWorkPaperImageDetailActivity.setIsClickFlag(false);
                    } else {
                        mHomeWorkPaperImageDetailActivity.hideViewControl();
                        mHomeWorkPaperImageDetailActivity.setIsClickFlag(true);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * 获取当前显示的View
     *
     * @return
     */
    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager passes the object that instantiateItem returned, which is the page's root
        // view, so the cast holds.
        mCurrentView = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
