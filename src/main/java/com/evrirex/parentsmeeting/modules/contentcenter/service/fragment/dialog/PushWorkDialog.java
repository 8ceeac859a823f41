/*
 * Shows a full-screen translucent dialog with a title and a web page in an XesWebView. onCreate
 * inflates the layout, then initView binds the views, sets the title, configures the web view and
 * loads the URL. initData then wires the close icon and the dismiss text to hide. The overridden
 * hide also dismisses the dialog and destroys the web view, and Dialog runs onCreate only once per
 * instance, so each dialog shows its page only once. Page loads and errors are logged under the
 * privacyweb tag.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebSettings;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class PushWorkDialog extends Dialog {

    private Context context;
    private String title;
    private String url;
    private XesWebView webView;
    private TextView textView;
    private TextView tipTitle;
    private ImageView dialogClose;
    //动画时长
    private   final int mAnimDuration = 250;
    /**
     * 显示动画
     */
    private ObjectAnimator mShowAnim = null;
    /**
     * 隐藏动画
     */
    private ObjectAnimator mHideAnim = null;
    /**
     * 屏幕显示器
     */
    private DisplayMetrics mDm = null;

    public PushWorkDialog(Context context, String title,String webUrl) {
        // The window owner is the Activity found by unwrapping context, so a ContextWrapper around
        // an Activity works as well as the Activity itself.
        super(scanForActivity(context), R.style.Translucent_NoTitle_FullScreen);
        this.context = context;
        this.title = title;
        this.url = webUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_comm_view);
        initView();
        // initView must run first, because initData attaches listeners to views that initView
        // looks up.
        initData();
    }

    private void initView() {
        dialogClose = findViewById(R.id.iv_dialog_suggest_close);
        webView = findViewById(R.id.st_webview);
        textView = findViewById(R.id.text_dismiss);
        tipTitle = findViewById(R.id.tip_title);
        tipTitle.setText(title);

        setWebView();
        webView.loadUrl(url);
    }

    private void setWebView() {
        XesWebSettings.getDefaultSettings(webView);

        webView.setWebViewClient(new MyWebClient());

        webView.setWebChromeClient(new XesWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    private void initData() {
        // The close icon and the dismiss text behave the same way: each calls hide only while the
        // dialog is showing.
        dialogClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if(isShowing()){
                    hide();
                }
            }
        });


        textView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if(isShowing()){
                    hide();
                }
            }
        });

    }

    /**
     * Walks down ContextWrapper base contexts until it reaches an Activity. A null context, or a
     * chain ending in something that is neither, yields null. For example, a ContextThemeWrapper
     * around an Activity unwraps in one step.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        }else if (cont instanceof Activity) {
            return (Activity)cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper)cont).getBaseContext());
        }

        return null;
    }

    @Override
    public void hide() {
        // Turns hiding into a full dismiss, then stops, destroys and clears the web view. The null
        // check keeps a second call from touching the destroyed view.
        super.hide();
        dismiss();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    private class MyWebClient extends XesWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LoggerFactory.getLogger("privacyweb").i("onPageFinish");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LoggerFactory.getLogger("privacyweb").i("onError:" +  description + failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LoggerFactory.getLogger("privacyweb").i("onError:"+error.toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only the primary SSL error code is logged, and the handler is then passed to
            // XesWebViewClient unchanged.
            LoggerFactory.getLogger("privacyweb").i("onSslError:" + error.getPrimaryError());
            super.onReceivedSslError(view, handler, error);
        }

    }
}
