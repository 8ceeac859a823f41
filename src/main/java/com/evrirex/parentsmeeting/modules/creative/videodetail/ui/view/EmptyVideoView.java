/*
 * A LinearLayout that inflates the empty-video layout into itself when built; every constructor
 * funnels into the three-argument one, so the content appears whether the view is created in code
 * or from XML.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.creative.R;

public class EmptyVideoView extends LinearLayout {
    public EmptyVideoView(Context context) {
        this(context, null, 0);
    }

    public EmptyVideoView(Context context, AttributeSet attrs) {
         this(context, attrs, 0);
    }

    public EmptyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.ct_video_empty_video_view, this);
    }
}
