/*
 * A LinearLayout with only the three standard constructors; the page that uses it sets the
 * orientation and adds the toolbar buttons.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态详情、图文页底部的工具栏容器（写评论、点赞、分享等入口由页面放入）。
 */
public class BrowserBottomToolboxView extends LinearLayout {

    public BrowserBottomToolboxView(Context context) {
        super(context);
    }

    public BrowserBottomToolboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserBottomToolboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
