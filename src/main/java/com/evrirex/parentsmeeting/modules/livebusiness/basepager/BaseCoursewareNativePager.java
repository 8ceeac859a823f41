package com.evrirex.parentsmeeting.modules.livebusiness.basepager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.ErrorWebViewClient;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the live-room views that show courseware in an x5 WebView. Subclasses assign
 * {@link #wvSubjectWeb}, call {@link #addJavascriptInterface()} and {@link #initWebViewClick()},
 * and set a {@link MyWebViewClient} and {@link MyWebChromeClient}; the page's load events come
 * back to the protected hooks of this class.
 */
public abstract class BaseCoursewareNativePager extends BaseLivePluginView {

    /**
     * Assigned by subclasses, from their layout or from a shared WebView. It has no initializer on
     * purpose: subclasses may set it in initViews, which runs inside the super constructor.
     */
    protected WebView wvSubjectWeb;
    protected DLLogger dlLogger;
    /**
     * File log of the view, tagged with the interaction id; subclasses may replace it with their
     * own tag.
     */
    protected DLLoggerToDebug mLogtf;
    protected Logger logger;
    protected Handler mainHandler = LiveMainHandler.createMainHandler();
    /**
     * When the view was created, handed to the page's xesApp bridge.
     */
    protected long creattime;
    protected String mInteractId;
    /**
     * When the view was created, on the {@link SystemClock#elapsedRealtime()} clock; loads log
     * their delay against it.
     */
    protected long sendTime;
    /**
     * Where the user tapped the courseware, in view coordinates, one point per finished tap.
     */
    protected List<Point> clickBeanList;

    public BaseCoursewareNativePager(Context context, DLLogger dlLogger, String interactId) {
        super(context);
        this.dlLogger = dlLogger;
        this.mInteractId = interactId;
        this.creattime = System.currentTimeMillis();
        this.sendTime = SystemClock.elapsedRealtime();
        this.clickBeanList = new ArrayList<>();
        logger = LiveLoggerFactory.getLogger(getClass().getSimpleName());
        mLogtf = new DLLoggerToDebug(dlLogger, getClass().getSimpleName());
        mLogtf.addInteractId(interactId);
    }

    /**
     * When the question was sent, replacing the creation time as the base of the load delay.
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Settings every courseware page needs: JavaScript, DOM storage, media that plays without a
     * tap and no plain-http content on a secure page.
     */
    protected void addJavascriptInterface() {
        WebSettings settings = wvSubjectWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page loads no plain-http content
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Long presses on the courseware are consumed, so the WebView opens no text-selection or
     * image menu over the page.
     */
    protected void initWebViewClick() {
        wvSubjectWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wvSubjectWeb.setLongClickable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickBeanList != null && wvSubjectWeb != null
                && wvSubjectWeb.getVisibility() == View.VISIBLE) {
            clickBeanList.add(new Point(ev.getX(), ev.getY()));
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebView webView, String url) {
    }

    /**
     * A failed load of url; webView is the WebView the failure happened in.
     */
    protected void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    protected void onProgressChanged(WebView webView, int newProgress) {
    }

    /**
     * WebViewClient of the courseware: logs failures (see {@link ErrorWebViewClient}) and hands
     * page events to the hooks of the enclosing view.
     */
    public class MyWebViewClient extends ErrorWebViewClient {

        public MyWebViewClient() {
            super(BaseCoursewareNativePager.this.getClass().getSimpleName());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            BaseCoursewareNativePager.this.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            BaseCoursewareNativePager.this.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            BaseCoursewareNativePager.this.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Only a failure of the page itself counts; a missing image or script of a loaded page
            // is only logged.
            if (request != null && request.isForMainFrame()) {
                BaseCoursewareNativePager.this.onReceivedError(webView, error == null ? 0 : error.getErrorCode(),
                        error == null ? "" : "" + error.getDescription(), "" + request.getUrl());
            }
        }
    }

    /**
     * WebChromeClient of the courseware: passes progress to {@link #onProgressChanged} and logs
     * the page's console errors and warnings.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            BaseCoursewareNativePager.this.onProgressChanged(webView, newProgress);
        }

        /**
         * The local copy of the script a console message came from; null when it was loaded
         * from the network. Views with a resource cache override this.
         */
        protected File getLocalFile(ConsoleMessage consoleMessage) {
            return null;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
                if (level == ConsoleMessage.MessageLevel.ERROR || level == ConsoleMessage.MessageLevel.WARNING) {
                    File localFile = getLocalFile(consoleMessage);
                    mLogtf.d("onConsoleMessage:level=" + level + ",source=" + consoleMessage.sourceId()
                            + ",line=" + consoleMessage.lineNumber() + ",local=" + (localFile != null)
                            + ",message=" + consoleMessage.message());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
