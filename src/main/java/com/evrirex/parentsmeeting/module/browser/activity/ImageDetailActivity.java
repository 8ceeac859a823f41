/*
 * Shows a list of image paths as a swipeable, zoomable gallery that opens at a chosen index and
 * keeps the title at "current/total". The static opener puts the list and the index into the
 * intent. onCreate then binds views first, builds the adapter from those extras second, and wires
 * listeners last, because each step uses what the step before it set up. Tapping an image, the
 * title back button and the hardware back key all close the screen through the overridden finish.
 * The rotate button turns whichever page the adapter last reported as primary.
 */
package com.evrirex.parentsmeeting.module.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.imageprocessor.photoview.ViewPagerFixed;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.adapter.ImgDetailAdapter;
import com.evrirex.parentsmeeting.module.browser.listener.ImageGalleryListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.Serializable;
import java.util.List;

public class ImageDetailActivity extends XesBaseActivity {

    /**
     * Read from the "imagePath" extra. When it is null there is no adapter, and the title and
     * rotate button do nothing.
     */
    private List<String> imagePathList;
    private ViewPagerFixed vpfHomeWorkDetail;
    /**
     * Starting page index from the "mark" extra. It defaults to 0.
     */
    private int mPosition;
    private ImgDetailAdapter imgDetailAdapter;
    private ImageView ivRotateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity_pratice_image_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        viewControl();

    }

    /**
     * Must run before initData, which uses the pager found here.
     */
    private void initView() {
        ivRotateImage = (ImageView) findViewById(R.id.iv_homework_papertest_corrected_image_detail_rotate);
        vpfHomeWorkDetail = (ViewPagerFixed) findViewById(R.id.vp_homework_papertest_image_detail);
    }

    private void initData() {
        // This is an unchecked cast. The extra is expected to be the List<String> that
        // openHomeWorkPaperTestImageDetailActivity stores.
        imagePathList = (List<String>) getIntent().getSerializableExtra("imagePath");
        mPosition = getIntent().getIntExtra("mark", 0);
        if (imagePathList != null) {
            imgDetailAdapter = new ImgDetailAdapter(mContext, imagePathList);
            vpfHomeWorkDetail.setAdapter(imgDetailAdapter);
            imgDetailAdapter.notifyDataSetChanged();
            // Taps on an image page close the gallery.
            imgDetailAdapter.setListener(new ImageGalleryListener() {
                @Override
                public void onFinishClick() {
                    ImageDetailActivity.this.finish();
                }
            });
        }
        // The title is built from getCurrentItem rather than from mPosition, so it shows the page
        // the pager actually settled on.
        vpfHomeWorkDetail.setCurrentItem(mPosition);
        titleTextChange(vpfHomeWorkDetail.getCurrentItem());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (mTitleBar != null) {
            // Title bar back finishes through the overridden finish and then requests a fade-out
            // transition.
            mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {

                @Override
                public void onBack() {
                    ImageDetailActivity.this.finish();
                    ImageDetailActivity.this.overridePendingTransition(0, R.anim.anim_set_photo_out);
                }
            });
        }
    }

    /**
     * Every close path goes through this method, so each one gets the gallery exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_browser_image_gallery_empty, R.anim.anim_browser_image_gallery_exit);
    }

    private void viewControl() {

        // Each tap rotates the visible photo by 90 more degrees. Before the pager has reported a
        // primary page there is nothing to rotate. The click is still tracked on both exit paths.
        ivRotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathList != null) {
                    View currentView = imgDetailAdapter.getCurrentView();
                    if (currentView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else {
                        PhotoView pvImageDetailItem = (PhotoView) currentView.findViewById(R.id.img_activity_papertest_image_detail_item);
                        pvImageDetailItem.setRotationBy(90);
                    }


                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        vpfHomeWorkDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the title in step with swipes.
                titleTextChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * The title is 1-based. For example, position 0 in a list of 4 gives "1/4". If no title bar
     * exists yet, one is created.
     */
    private void titleTextChange(int position) {
        if (imagePathList != null) {
            if (mTitleBar == null) {
                mTitleBar = new AppTitleBar(this, (position + 1) + "/" + imagePathList.size());
            } else {
                mTitleBar.setTitle((position + 1) + "/" + imagePathList.size());
            }
        }
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList. The entry animation is applied only when the context is an Activity.
     */
    public static void openHomeWorkPaperTestImageDetailActivity(Context mContext, List<String> imagePathList, int pos) {
        Intent intent = new Intent();
        intent.putExtra("imagePath", (Serializable) imagePathList);
        intent.putExtra("mark", pos);
        intent.setClass(mContext, ImageDetailActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }

    }

    /**
     * The back key closes the screen here, but the event is still passed to the base class and its
     * result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_set_photo_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
