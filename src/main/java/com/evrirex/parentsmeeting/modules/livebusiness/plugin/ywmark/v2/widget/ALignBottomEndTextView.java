package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label in a mark item (the mark type or the student's note), kept in the bottom-end corner
 * of its space.
 */
public class ALignBottomEndTextView extends AppCompatTextView {

    public ALignBottomEndTextView(Context context) {
        this(context, null);
    }

    public ALignBottomEndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ALignBottomEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.BOTTOM | Gravity.END);
    }
}
