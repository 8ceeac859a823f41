package com.evrirex.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * An image in a line of text, centred on the text's height: the mall's
 * {@link com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan} under the ui
 * name.
 */
public class CenterAlignImageSpan extends com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }
}
