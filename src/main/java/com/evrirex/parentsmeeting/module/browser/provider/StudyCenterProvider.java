package com.evrirex.parentsmeeting.module.browser.provider;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * The "xesAppStudyCenter" object of a page opened from the study center: the page reads the
 * interaction log the study center handed to the browser ("interactiveLog" extra).
 */
public class StudyCenterProvider {

    private String mInteractiveLog;

    /**
     * @param webView the page's web view, which adds this object under "xesAppStudyCenter"
     */
    public StudyCenterProvider(WebView webView) {
    }

    public void setInteractiveLog(String interactiveLog) {
        this.mInteractiveLog = interactiveLog;
    }

    /**
     * The interaction log as given (JSON text); "" when none was given.
     */
    @JavascriptInterface
    public String getInteractiveLog() {
        return mInteractiveLog == null ? "" : mInteractiveLog;
    }
}
