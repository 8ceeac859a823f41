package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course card of the literacy (style "1") lists: the {@link CourseCard}, filled from a
 * course item by {@link CourseCard#updateViews}.
 */
public class CourseLiteracyCardNew extends CourseCard {

    public CourseLiteracyCardNew(Context context) {
        super(context);
    }

    public CourseLiteracyCardNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiteracyCardNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
