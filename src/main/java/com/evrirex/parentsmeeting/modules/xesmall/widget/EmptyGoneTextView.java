/*
 * A text view whose visibility follows its text: null or empty text sets it to GONE, and any other
 * text makes it VISIBLE.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EmptyGoneTextView extends AppCompatTextView {
    public EmptyGoneTextView(Context context) {
        this(context, null);
    }

    public EmptyGoneTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyGoneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView routes its one-argument setText through this overload, so those calls are
        // caught too; super runs first so the text is stored even when the view ends up hidden.
        super.setText(text, type);
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
