package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;

/**
 * Page states over the detail page's video: its one content child is the video view, and the
 * loading, error and content pages are shown above it by PlayHelper while a video opens.
 */
public class CtVideoPageStateLayout extends CtPageStateLayout {

    public CtVideoPageStateLayout(Context context) {
        super(context);
    }

    public CtVideoPageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtVideoPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
