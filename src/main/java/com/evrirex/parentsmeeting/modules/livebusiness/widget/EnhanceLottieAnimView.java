/*
 * Lottie animation view that can report itself as shown whatever its real visibility. The
 * isBackPlay flag, set through its setter and read through its getter, controls this.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * isBackPlay 为 true 时，isShown() 始终返回 true
 */
public class EnhanceLottieAnimView extends LottieAnimationView {

    /**
     * Starts true, so until setBackPlay(false) is called, isShown returns true even when the view
     * or one of its ancestors is hidden.
     */
    private boolean isBackPlay = true;

    public EnhanceLottieAnimView(Context context) {
        this(context, null);
    }

    public EnhanceLottieAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean isShown() {
        if (this.isBackPlay) {
            return true;
        }
        // With the flag off, isShown falls back to the normal check of this view and its
        // ancestors.
        return super.isShown();
    }

    public boolean isBackPlay() {
        return isBackPlay;
    }

    public void setBackPlay(boolean backPlay) {
        isBackPlay = backPlay;
    }
}
