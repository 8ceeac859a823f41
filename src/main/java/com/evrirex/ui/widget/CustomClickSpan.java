/*
 * Sends taps on a span of text to an optional listener, and paints that text in a fixed colour
 * with no underline.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tappable part of a text, in its own colour and not underlined.
 */
public class CustomClickSpan extends ClickableSpan {

    private final int color;
    private final View.OnClickListener listener;

    public CustomClickSpan(Context context, int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes the tap do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // updateDrawState runs whenever the span's text is drawn. Turning off the underline here
        // removes the one ClickableSpan draws by default.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
