/*
 * Loading overlay for the half-screen player that switches, inside one container, between a
 * spinner state and an error state made of message text and a retry button. The superclass
 * constructor must already have bound the child views, because initSkin then resizes the spinner
 * image and fills a courseware cover with a placeholder image. showLoading and showError each set
 * every child's visibility explicitly, so a call fully replaces the previous state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ImageBitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;

public class HalfLiveLoadingView extends BaseLiveLoadingView {

    private VideoLoadingImgView vLiveLoading;
    private TextView tvState;

    public HalfLiveLoadingView(Context context, int pushType) {
        super(context, pushType);
        // initSkin dereferences vLiveLoading, so it has to run after the superclass constructor
        // has bound the views; calling it any earlier would hit a null field.
        initSkin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_play_loading_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // llLoading and mBtnRetry are inherited fields; they are assigned here so they point at
        // this layout's container and retry button.
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = (VideoLoadingImgView) findViewById(R.id.iv_live_business_play_loading);
        mBtnRetry = (Button) findViewById(R.id.btn_live_business_play_retry);
        tvState = (TextView) findViewById(R.id.tv_live_business_play_state);
    }

    private void initSkin() {
        // The courseware cover is only created and given an image in this class; it is never
        // attached here.
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        vLiveLoading.setImageResource(R.drawable.live_business_ps_loading);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
        // The size is fixed at 207 by 45 dp and converted to pixels for the current density; the
        // cast requires the spinner's parent to be a LinearLayout.
        layoutParams.width = XesDensityUtils.dp2px(207);
        layoutParams.height = XesDensityUtils.dp2px(45);
        vLiveLoading.setLayoutParams(layoutParams);
        ImageBitmapUtils.setImageBitmap565(getContext().getResources(),
                mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_ps_no_teacher_new);
    }

    @Override
    public void showLoading(boolean isShown) {
        if (isShown) {
            setVisibility(View.VISIBLE);
            // Hiding the courseware cover keeps it from sitting over the spinner while loading.
            showCoursewareAreaCover(false);
            tvState.setVisibility(View.GONE);
            llLoading.setVisibility(View.VISIBLE);
            vLiveLoading.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.GONE);
        } else {
            // Hiding only collapses the container; the overlay itself stays visible, and the state
            // text and retry button keep their last visibility.
            llLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.VISIBLE);
        vLiveLoading.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(msg);
        mBtnRetry.setVisibility(View.VISIBLE);
        // The error state hides the courseware cover whenever one exists.
        if (mIvCoursewareArea != null) {
            mIvCoursewareArea.setVisibility(View.GONE);
        }
    }
}
