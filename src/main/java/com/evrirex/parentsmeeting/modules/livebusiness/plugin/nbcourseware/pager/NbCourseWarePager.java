/*
 * Hosts a JavaScript-enabled web view whose page talks to the app through a bridge object. load
 * asks the presenter for the experiment info, stores the URL and whether an answer already exists,
 * then loads that URL, and each resource request is first offered to the cache manager. Page
 * messages arrive off the main thread, are parsed and posted to the view's thread. There, onload
 * and load errors are logged, and a submission goes to the presenter together with the seconds
 * since the pager was built. The owner calls onDestroy, which unhooks the bridge and destroys the
 * web view, before removing this view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.pager;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.JavascriptInterface;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.NbExperimentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.bll.INbCourseWarePresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.config.NbConifg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbAnswerResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.http.NbHttpParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.preload.NbCacheManager;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * The NB experiment page: asks for the experiment's page (getTestInfo), loads it, serving the
 * pre-downloaded courseware files through {@link NbCacheManager}, and passes the page's messages
 * ("xesApp".postMessage: {"type":"onload"|"nobook.submit"|"load_error","data":...}) to the
 * presenter; a submitted answer goes to the server and its result back to the page
 * ("nobook.submit_response").
 */
public class NbCourseWarePager extends BaseLivePluginView {

    private final INbCourseWarePresenter mPresenter;
    private final NbExperimentEntity mEntity;
    private final DLLogger mLogger;
    private final WebView mWebView;
    private final NbCacheManager mCacheManager;
    /**
     * Taken once at construction on the monotonic clock, so durations count from when the pager
     * was built, not from page load, and clock changes do not affect them.
     */
    private final long mShowTime = SystemClock.elapsedRealtime();
    private String mUrl;
    /**
     * Becomes true when the info reports isAnswer == 1 or a submission succeeds; it is sent as 1
     * with the next submit.
     */
    private boolean mSubmitted;

    public NbCourseWarePager(Context context, INbCourseWarePresenter presenter, NbExperimentEntity entity, DLLogger logger) {
        super(context);
        mPresenter = presenter;
        mEntity = entity;
        mLogger = logger;
        mCacheManager = new NbCacheManager(context, entity, logger);
        mWebView = findViewById(R.id.wv_nb_courseware);
        WebSettings settings = mWebView.getSettings();
        // The page can only reach the bridge with JavaScript on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Cache first: a non-null response from the cache manager is served as it is, and
                // null falls back to the default handling.
                WebResourceResponse cached = mCacheManager.shouldInterceptRequest(view, request.getUrl().toString());
                return cached != null ? cached : super.shouldInterceptRequest(view, request);
            }
        });
        // The bridge is registered before any loadUrl, so the page finds it on its first load.
        mWebView.addJavascriptInterface(new Bridge(), "xesApp");
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_nb_courseware_pager;
    }

    /** Asks for the experiment's page and loads it. */
    public void load() {
        mPresenter.getTestInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                NbExperimentEntity info = NbHttpParser.parseNbTestInfo(responseEntity);
                // mUrl is only set here, so failure logs written before this point carry a null
                // URL.
                mUrl = info.getExperimentUrl();
                mSubmitted = info.getIsAnswer() == 1;
                mWebView.loadUrl(mUrl);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A failed info request is only logged; the page stays empty and nothing retries.
                NbExperimentLog.nbError(mLogger, msg, mEntity.getInteractId(), mUrl);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                NbExperimentLog.nbError(mLogger, responseEntity.getErrorMsg(), mEntity.getInteractId(), mUrl);
            }
        });
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Runs on the view's thread through Bridge; any type not matched below is ignored.
     */
    private void onPageMessage(String type, String data) {
        if (NbConifg.NOBOOK_ONLOAD.equals(type)) {
            NbExperimentLog.nbOnLoad(mLogger, data, mEntity.getInteractId(), mUrl);
        } else if (NbConifg.NOBOOK_LOAD_ERROR.equals(type)) {
            NbExperimentLog.nbError(mLogger, data, mEntity.getInteractId(), mUrl);
        } else if (NbConifg.NOBOOK_SUBMIT.equals(type)) {
            NbExperimentLog.nbSubmit(mLogger, true, data, mEntity.getInteractId(), mUrl);
            // Integer division truncates the elapsed time: 95,400 ms gives 95 seconds.
            long duration = (SystemClock.elapsedRealtime() - mShowTime) / 1000;
            mPresenter.submitResult(data, mSubmitted ? 1 : 0, duration, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                    // Set before parsing, so any later submission is reported as a repeat.
                    mSubmitted = true;
                    NbAnswerResult result = NbHttpParser.pareNbAnswerResult(responseEntity);
                    JSONObject answer = new JSONObject();
                    try {
                        // If a put throws, the partly built object is still sent below.
                        answer.put("type", NbConifg.NOBOOK_SUBMIT_RESPONSE);
                        answer.put("totalGold", result.getTotalGold());
                        answer.put("rightStep", result.getRightStep());
                        answer.put("totalStep", result.getTotalStep());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Hands the result to the page as a window message, with the target origin
                    // '*'.
                    mWebView.loadUrl("javascript:window.postMessage(" + answer + ",'*')");
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    NbExperimentLog.nbError(mLogger, msg, mEntity.getInteractId(), mUrl);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    NbExperimentLog.nbError(mLogger, responseEntity.getErrorMsg(), mEntity.getInteractId(), mUrl);
                }
            });
        }
    }

    public void onDestroy() {
        // The bridge is removed before the view is destroyed, so the page can no longer call into
        // the pager.
        mWebView.removeJavascriptInterface("xesApp");
        mWebView.destroy();
    }

    private class Bridge {
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSONObject json = new JSONObject(message);
                final String type = json.optString("type");
                // optString returns "" for a missing key, so a message without a type matches no
                // branch in onPageMessage.
                final String data = json.optString("data");
                post(() -> onPageMessage(type, data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
