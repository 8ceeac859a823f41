package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course card of the synchronous-course (style "2") lists: the {@link CourseCard}, filled
 * from a course item by {@link CourseCard#updateViews}.
 */
public class CourseSyncCard extends CourseCard {

    public CourseSyncCard(Context context) {
        super(context);
    }

    public CourseSyncCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseSyncCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
