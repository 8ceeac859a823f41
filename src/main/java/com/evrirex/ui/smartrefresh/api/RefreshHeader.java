package com.evrirex.ui.smartrefresh.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;

/**
 * A view shown above the content while the page is pulled down and reloaded.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Colours of the page the header may take on.
     */
    void setPrimaryColors(int... colors);

    /**
     * Called when the layout has measured the header.
     *
     * @param height        the header's height in px
     * @param maxDragHeight how far in px the header can be pulled
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Called as the header moves.
     *
     * @param isDragging whether the finger moves it (else an animation does)
     * @param percent    offset / height: 1 when the header is fully out
     * @param offset     how far in px the header is out
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Called when the finger lets go far enough for the reload.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Called when the reload starts.
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Called when the reload ends.
     *
     * @return how many ms the header stays out before it closes
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /**
     * @return whether the header wants {@link #onHorizontalDrag} while pulled
     */
    boolean isSupportHorizontalDrag();

    /**
     * Where the finger is across the page while the header is pulled.
     *
     * @param percentX offsetX / offsetMax
     * @param offsetX  the finger's x in px
     * @param offsetMax the page's width in px
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
