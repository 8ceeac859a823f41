package com.evrirex.lib.imageprocessor.imageslider.slidertypes;

import android.content.Context;

/**
 * One slide of an image slider: an image with a line of text, made for a page's context.
 */
public class TextSliderView {

    protected final Context mContext;

    public TextSliderView(Context context) {
        mContext = context;
    }
}
