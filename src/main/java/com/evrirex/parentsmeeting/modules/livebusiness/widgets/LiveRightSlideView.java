/*
 * ConstraintLayout whose three constructors all apply the live_business_right_slide_bg drawable as
 * the background, with no other behaviour added.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * 屏幕右边的滑动View
 */
public class LiveRightSlideView extends ConstraintLayout {

    public LiveRightSlideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveRightSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveRightSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the super constructor, so this drawable replaces any background given through XML
     * attributes.
     */
    private void initView() {
        setBackgroundResource(R.drawable.live_business_right_slide_bg);
    }
}
