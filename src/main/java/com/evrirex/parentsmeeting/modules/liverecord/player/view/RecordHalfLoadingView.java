/*
 * Loading and error overlay for recorded playback, built on a shared loading view base. Each
 * constructor sizes the loading animation and puts the no-teacher image on a new courseware area
 * view. showLoading and showError then switch which children of the loading container are visible.
 * mBtnRetry, llLoading and mIvCoursewareArea are inherited fields that this class fills or uses.
 */
package com.evrirex.parentsmeeting.modules.liverecord.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.CourseWareAreaView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ImageBitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;
import com.evrirex.parentsmeeting.modules.liverecord.R;

public class RecordHalfLoadingView extends BaseLiveLoadingView {

    private TextView tvState;
    private VideoLoadingImgView vLiveLoading;
    private ImageView ivError;

    public RecordHalfLoadingView(Context context, int type) {
        super(context, type);
        initSkin();
    }

    public RecordHalfLoadingView(Context context) {
        super(context);
        initSkin();
    }

    public RecordHalfLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin();
    }

    public RecordHalfLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_record_play_loading_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // llLoading and mBtnRetry are inherited fields, pointed here at this layout's views so
        // showLoading and showError can toggle them.
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = (VideoLoadingImgView) findViewById(R.id.iv_live_business_play_loading);
        mBtnRetry = (Button) findViewById(R.id.btn_live_business_play_retry);

        tvState = (TextView) findViewById(R.id.tv_live_business_play_state);
        ivError = (ImageView) findViewById(R.id.iv_error_center_refresh);
    }


    /**
     * Runs right after super(...) and reads vLiveLoading's layout params, so initViews must
     * already have found vLiveLoading. The cast also needs its parent to be a LinearLayout. Each
     * call replaces mIvCoursewareArea with a new view.
     */
    private void initSkin() {
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
        // Fixed 207 x 45 dp size, converted to pixels for the current screen density.
        layoutParams.width = XesDensityUtils.dp2px(207.0F);
        layoutParams.height = XesDensityUtils.dp2px(45.0F);
        vLiveLoading.setLayoutParams(layoutParams);
        ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_ps_no_teacher_new);
    }

    @Override
    public void showLoading(boolean isShow) {
        // Showing resets to the pure loading state: the spinner is on, and the state text, retry
        // button and courseware cover are off.
        if (isShow) {
            setVisibility(View.VISIBLE);
            showCoursewareAreaCover(false);
            tvState.setVisibility(View.GONE);
            llLoading.setVisibility(View.VISIBLE);
            vLiveLoading.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.GONE);
        } else {
            llLoading.setVisibility(View.GONE);
        }
        // The error icon is cleared in both branches, so an earlier showError does not leave it
        // visible.
        ivError.setVisibility(View.GONE);
    }

    @Override
    public void showError(String state) {
        // The error state reuses the loading container but swaps the spinner for the message, the
        // retry button and the error icon.
        setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.VISIBLE);
        vLiveLoading.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(state);
        mBtnRetry.setVisibility(View.VISIBLE);
        ivError.setVisibility(View.VISIBLE);
        if (mIvCoursewareArea != null) {
            mIvCoursewareArea.setVisibility(View.GONE);
        }
    }
}
