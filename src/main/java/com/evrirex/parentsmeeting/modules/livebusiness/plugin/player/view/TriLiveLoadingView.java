/*
 * Shows the loading, error and retry states over the live player, styled by a skin type fixed at
 * construction. initViews binds the inherited container, the loading image, the state text and the
 * retry button. The constructor then calls initSkin, which sizes the loading image, picks the area
 * images and colours, and sets mShowStateText. showLoading and showError later toggle these same
 * views, and showLoading reads mShowStateText to decide whether the state text appears.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ImageBitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;

/**
 * 视频播放加载视图
 */
public class TriLiveLoadingView extends BaseLiveLoadingView {

    private VideoLoadingImgView vLiveLoading;
    private TextView tvState;
    /**
     * Set only by initSkin: false for skin type 1 and true for every other type. showLoading uses
     * it to either keep the state text hidden or show the loading caption.
     */
    private boolean mShowStateText;

    public TriLiveLoadingView(Context context, int skinType) {
        super(context, skinType);
        // initSkin dereferences tvState and vLiveLoading, so initViews must already have assigned
        // those views by the time this line runs.
        initSkin();
    }

    @Override
    public void initViews() {
        super.initViews();
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = findViewById(R.id.iv_live_business_play_loading);
        tvState = findViewById(R.id.tv_live_business_play_state);
        mBtnRetry = findViewById(R.id.btn_live_business_play_retry);
        setVisibility(VISIBLE);
    }

    private void initSkin() {

        // The teacher and courseware area views are built here, so they exist only once the
        // constructor has finished; setTeaAreaImage null-checks the teacher one for that reason.
        mIvTeacherArea = new TeacherHeadAreaView(getContext());
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        if (mSkinType == 1) {
            mShowStateText = false;
            tvState.setVisibility(GONE);
            vLiveLoading.setImageResource(R.drawable.live_business_ps_loading);
            // The cast assumes vLiveLoading sits directly in a LinearLayout in the layout file.
            // Skin 1 stretches it to a 207 by 45 dp strip instead of the 50 by 50 dp square used
            // for other skins.
            LinearLayout.LayoutParams primaryLoadingParam = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
            primaryLoadingParam.width = XesDensityUtils.dp2px(207);
            primaryLoadingParam.height = XesDensityUtils.dp2px(45);
            vLiveLoading.setLayoutParams(primaryLoadingParam);
            mIvTeacherArea.setAreaImageResource(R.drawable.live_business_ps_no_stream);
            mIvTeacherArea.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_313131));
            ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_ps_no_teacher_new);
        } else {
            mShowStateText = true;
            vLiveLoading.setImageResource(R.drawable.animlst_app_loading);
            LinearLayout.LayoutParams loadingParam = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
            loadingParam.width = XesDensityUtils.dp2px(50);
            loadingParam.height = XesDensityUtils.dp2px(50);
            vLiveLoading.setLayoutParams(loadingParam);
            mIvTeacherArea.setAreaImageResource(R.drawable.live_business_no_video_stream_sanfenping_gaozhong);
            mIvTeacherArea.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_272733));
            ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_no_teacher_new);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_play_loading_view;
    }

    /**
     * 设置教师区域图像
     *
     * @param areaImage 图片资源
     */
    public void setTeaAreaImage(int areaImage) {
        // mIvTeacherArea is null only before initSkin has run. The image goes through the same
        // ImageBitmapUtils helper that initSkin uses for the courseware image.
        if (mIvTeacherArea != null) {
            ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvTeacherArea.getTeacherArea(), areaImage);
        }
    }

    /**
     * 显示/隐藏加载进度
     *
     * @param showLoading true-显示 false-隐藏
     */
    @Override
    public void showLoading(boolean showLoading) {
        if (showLoading) {
            setVisibility(VISIBLE);
            // Showing the spinner first clears both area covers and hides the retry button, so a
            // previous error screen does not stay partly visible.
            showTeacherAreaCover(false);
            showCoursewareAreaCover(false);
            llLoading.setVisibility(VISIBLE);
            vLiveLoading.setVisibility(VISIBLE);
            if (mShowStateText) {
                tvState.setVisibility(VISIBLE);
                tvState.setText("加载中...");
            } else {
                tvState.setVisibility(GONE);
            }
            mBtnRetry.setVisibility(GONE);
        } else {
            // Hiding only collapses llLoading; the view itself, the area covers and the retry
            // button keep whatever visibility they had.
            llLoading.setVisibility(GONE);
        }
    }

    /**
     * 显示播放错误
     *
     * @param msg 提示信息
     */
    @Override
    public void showError(String msg) {
        setVisibility(VISIBLE);
        llLoading.setVisibility(VISIBLE);
        // An error swaps the spinner for the message and the retry button. It also hides both area
        // views outright, rather than going through the cover helpers that showLoading uses.
        vLiveLoading.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setText(msg);
        mBtnRetry.setVisibility(VISIBLE);

        mIvCoursewareArea.setVisibility(GONE);
        mIvTeacherArea.setVisibility(GONE);
    }
}
