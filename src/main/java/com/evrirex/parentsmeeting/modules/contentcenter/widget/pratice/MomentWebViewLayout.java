package com.evrirex.parentsmeeting.modules.contentcenter.widget.pratice;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Area of a moment's detail page that shows the moment's exercise (练习) page in a web view.
 */
public class MomentWebViewLayout extends FrameLayout {

    public MomentWebViewLayout(Context context) {
        this(context, null);
    }

    public MomentWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
