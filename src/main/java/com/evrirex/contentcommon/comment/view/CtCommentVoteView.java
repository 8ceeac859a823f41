/*
 * A LinearLayout with only the standard constructors; it draws nothing itself, and the page adds
 * the views for both sides' viewpoints.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态详情里观点投票区的容器，红蓝双方的观点由页面放入。
 */
public class CtCommentVoteView extends LinearLayout {

    public CtCommentVoteView(Context context) {
        super(context);
    }

    public CtCommentVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtCommentVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
