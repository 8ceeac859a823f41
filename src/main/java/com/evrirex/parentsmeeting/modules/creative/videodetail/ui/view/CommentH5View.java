package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The H5 comment block of the detail head. ViewDetailHead keeps it after the other head blocks;
 * nothing in the page fills it with a page yet.
 */
public class CommentH5View extends FrameLayout {

    public CommentH5View(Context context) {
        super(context);
    }

    public CommentH5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
