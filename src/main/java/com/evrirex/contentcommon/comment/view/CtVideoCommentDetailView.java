/*
 * A FrameLayout with only the standard constructors and no logic; everything inside the panel is
 * added by the hosting page.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频动态里评论详情面板的容器，面板内容由页面放入。
 */
public class CtVideoCommentDetailView extends FrameLayout {

    public CtVideoCommentDetailView(Context context) {
        super(context);
    }

    public CtVideoCommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtVideoCommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
