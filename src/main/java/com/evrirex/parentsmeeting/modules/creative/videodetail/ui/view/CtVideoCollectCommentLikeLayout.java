package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bar under a video course's comment entry that holds the write-comment, collect and like
 * entries (laid out in ct_video_course_detail_comment and reached through its binding).
 */
public class CtVideoCollectCommentLikeLayout extends RelativeLayout {

    public CtVideoCollectCommentLikeLayout(Context context) {
        super(context);
    }

    public CtVideoCollectCommentLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtVideoCollectCommentLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
