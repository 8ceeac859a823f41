/*
 * Sets a bold condensed typeface from the app's assets when the view is built, taken through
 * FontTypefaces so every such view shares one loaded Typeface.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * DIN 窄体粗体的文字，用于数字（序号、计数）。
 */
public class DINCondBoldTextView extends AppCompatTextView {

    private static final String FONT_PATH = "font/DINCond-Bold.otf";

    public DINCondBoldTextView(Context context) {
        this(context, null);
    }

    public DINCondBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DINCondBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview isInEditMode is true, so the asset font is skipped and the
        // default typeface stays.
        if (!isInEditMode()) {
            setTypeface(FontTypefaces.get(context, FONT_PATH));
        }
    }
}
