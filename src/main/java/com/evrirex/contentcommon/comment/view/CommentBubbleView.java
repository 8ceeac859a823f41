/*
 * A FrameLayout with only the three standard constructors and no behaviour of its own; the page
 * supplies the bubble's children.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 评论气泡提示的容器，气泡内容由页面放入。
 */
public class CommentBubbleView extends FrameLayout {

    public CommentBubbleView(Context context) {
        super(context);
    }

    public CommentBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
