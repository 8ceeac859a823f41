package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.span;

import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * A span of rich text that takes the place of its characters and reacts to a tap: x and y are
 * where it was last drawn (in the text layout), which is what a tap hands back to it.
 */
public abstract class ReplaceSpan extends ReplacementSpan {

    public int x;
    public int y;

    public abstract void onClick(TextView widget, int x, int y);
}
