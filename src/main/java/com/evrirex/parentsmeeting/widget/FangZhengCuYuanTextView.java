/*
 * Applies a rounded typeface read from the app's assets when the view is built, taken through
 * FontTypefaces so the font file is read once for all such views.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 方正粗圆字体的文字。
 */
public class FangZhengCuYuanTextView extends AppCompatTextView {

    private static final String FONT_PATH = "font/FZCuYuan.ttf";

    public FangZhengCuYuanTextView(Context context) {
        this(context, null);
    }

    public FangZhengCuYuanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FangZhengCuYuanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The asset font is skipped in the layout editor preview, where the default typeface is
        // kept.
        if (!isInEditMode()) {
            setTypeface(FontTypefaces.get(context, FONT_PATH));
        }
    }
}
