/*
 * Provides a pull-to-load header for IM messages whose only content is a 15 dp spinner icon pinned
 * to the bottom of a centred, transparent row at least 30 dp tall. The icon starts invisible.
 * onStateChanged shows it for the pulling, release and refreshing states and hides it on None.
 * onStartAnimator begins a rotation, and onFinish hides the icon and clears the rotation.
 * Visibility is therefore set from two places, and whichever callback runs last decides it.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;

/**
 * 加载更多IM
 */

public class ImLoadingHeader extends LinearLayout implements RefreshHeader {

    /**
     * Created in initView by every constructor, so the callbacks that touch it can rely on it
     * existing.
     */
    private ImageView ivLoading;

    public ImLoadingHeader(Context context) {
        super(context);
        initView(context);
    }

    public ImLoadingHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImLoadingHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);

        ivLoading = new ImageView(context);
        ivLoading.setImageResource(R.drawable.person_icon_msg_im_loading);
        // Gives a 15 dp square, for example 45 px on a screen with three pixels per dp.
        // Gravity.BOTTOM keeps the icon at the lower edge when the row grows past its 30 dp
        // minimum.
        LayoutParams layoutParams = new LayoutParams(XesDensityUtils.dp2px(15), XesDensityUtils.dp2px(15));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(ivLoading, layoutParams);

        setMinimumHeight(XesDensityUtils.dp2px(30));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // Hidden until a refresh state or onStartAnimator shows it, so an idle header is empty
        // space.
        ivLoading.setVisibility(View.INVISIBLE);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The rotation is loaded anew on each start. Visibility is also set here so the icon shows
        // even if the Refreshing state change has not yet arrived.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.startAnimation(animation);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // clearAnimation stops the rotation so the next onStartAnimator starts cleanly; returning
        // 0 means no delay before the header closes.
        ivLoading.setVisibility(View.INVISIBLE);
        ivLoading.clearAnimation();
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed keep whatever visibility the icon already has.
        switch (newState) {
            case ReleaseToRefresh:
            case PullDownToRefresh:
            case PullUpToLoad:
            case Refreshing:
                ivLoading.setVisibility(VISIBLE);
                break;
            case None:
                ivLoading.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means no horizontal drags are delivered, so onHorizontalDrag stays
        // empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
