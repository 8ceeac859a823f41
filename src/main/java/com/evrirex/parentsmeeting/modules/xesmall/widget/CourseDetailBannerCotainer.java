/*
 * A FrameLayout that adds no behaviour of its own and only passes all four standard view
 * constructors to the parent, so it can be inflated from XML or built in code under its own type
 * name.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CourseDetailBannerCotainer extends FrameLayout {
    public CourseDetailBannerCotainer(@NonNull Context context) {
        super(context);
    }

    public CourseDetailBannerCotainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseDetailBannerCotainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument FrameLayout constructor exists only from API level 21.
     */
    public CourseDetailBannerCotainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
