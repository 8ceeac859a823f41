/*
 * Provides a blank pull-to-refresh header: a centred, transparent LinearLayout at least 30 dp tall
 * that implements RefreshHeader but draws nothing and ignores drag, release, animator and finish
 * events. All three constructors end in initView, so the styling is the same whether the header is
 * built in code or inflated from XML. The refresh layout is given this view itself and told to
 * translate it with the content.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class AnimPersonalHeader extends LinearLayout implements RefreshHeader {

    public AnimPersonalHeader(Context context) {
        super(context);
        initView(context);
    }

    public AnimPersonalHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnimPersonalHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);

        // The 30 dp minimum is converted to pixels; on a screen with three pixels per dp, the
        // header is at least 90 px tall.
        setMinimumHeight(XesDensityUtils.dp2px(30));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as it is pulled, rather than
        // stretching it.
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

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns 0 as the delay, in milliseconds, before the header closes, so it closes with no
        // wait.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only ReleaseToRefresh has a case, and it just breaks, so every state change leaves the
        // header as it is.
        switch (newState) {
            case ReleaseToRefresh:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means the refresh layout sends no horizontal drags, so onHorizontalDrag
        // has nothing to handle.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
