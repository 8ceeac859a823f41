/*
 * Shows the page given by the "url" extra in a WebView, on a screen with a transparent background
 * and a close button. onCreate reads the url, looks up the views, sets the close handler, and then
 * configures and loads the page. Nothing is loaded when the url is empty. On destroy, the WebView
 * is removed from its parent and then destroyed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * 学科中心 webview 透明背景
 */
public class SubjectWebViewTransparentActivity extends XesBaseActivity {

    /**
     * Kept so onDestroy can detach the WebView from this parent.
     */
    private RelativeLayout rlParent;
    /**
     * 关闭
     */
    private ImageView ivClose;
    /**
     * webView
     */
    private WebView wbContent;

    /**
     * 链接
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_webview_transparent);
        url = getIntent().getStringExtra("url");
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        rlParent = findViewById(R.id.rl_parent);
        ivClose = findViewById(R.id.iv_close);
        wbContent = findViewById(R.id.wb_content);
    }

    private void initEvent() {
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Passing 0 and 0 suppresses the exit animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    private void initData() {
        // Leaves the WebView blank when the view is missing or no url was passed.
        if (wbContent == null || TextUtils.isEmpty(url)) {
            return;
        }
        //按屏幕宽度缩放页面
        wbContent.getSettings().setLoadWithOverviewMode(true);
        wbContent.getSettings().setUseWideViewPort(true);
        //页面内跳转仍在当前 webview 中打开
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wbContent.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rlParent != null) {
            // The WebView is removed from its parent before destroy() is called on it.
            rlParent.removeView(wbContent);
        }
        if (wbContent != null) {
            wbContent.destroy();
        }
    }
}
