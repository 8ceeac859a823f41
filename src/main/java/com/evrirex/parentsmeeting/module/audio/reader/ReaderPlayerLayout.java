package com.evrirex.parentsmeeting.module.audio.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of a moments detail page that holds the reader's audio player (the page's layout puts the
 * player's views in it).
 */
public class ReaderPlayerLayout extends LinearLayout {

    public ReaderPlayerLayout(Context context) {
        super(context);
    }

    public ReaderPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
