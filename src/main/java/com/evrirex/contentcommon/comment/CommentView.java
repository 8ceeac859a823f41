/*
 * A plain FrameLayout with the three standard view constructors and no behaviour of its own; the
 * hosting page adds the comment list and input views as children.
 */
package com.evrirex.contentcommon.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 动态详情、图文页里评论区的容器，评论列表和输入入口由页面放入。
 */
public class CommentView extends FrameLayout {

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
