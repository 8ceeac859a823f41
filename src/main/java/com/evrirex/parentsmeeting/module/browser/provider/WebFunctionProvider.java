/*
 * Exposes app functions to page scripts and carries the answers back. Bridge calls are moved to
 * the main thread through mMainHandler. Host requests pass through runOnListener, which reads
 * mProviderListener when the post runs and drops the call after onDestroy; comment requests also
 * need that listener to be a CommentProviderListener. Posted messages are parsed and handed to the
 * OnMessage receiver. Permission results, module-start results and other answers return through
 * jsCallBack as javascript: URL loads. The host feeds lifecycle and network state in through
 * onResume, onPause, setNetStatus and onDestroy, and the page reads it back through the bridge
 * getters.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.browser.Utils.CommentProviderListener;
import com.evrirex.parentsmeeting.module.browser.Utils.JsFuncListener;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.browser.Utils.XesProviderListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "xesApp" object of a page: what page scripts may ask of the app. Requests about the page's
 * host (title bar, closing, pictures, comments ...) go to the XesProviderListener on the main
 * thread; answers go back by calling the JS function the page named.
 */
public class WebFunctionProvider {

    protected WebView mWebView;
    /**
     * Activity found from the view's context. The permission methods treat null as no activity:
     * applyPermission then sends no answer and checkPermission answers denied.
     */
    protected Activity mActivity;
    /**
     * Receiver for postMessage. It is null when the one-argument constructor is used, and then
     * every posted message is dropped.
     */
    private OnMessage mOnMessage;
    private XesProviderListener mProviderListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the host writes it while the page reads it through getNetStatus on a bridge
     * thread.
     */
    private volatile int mNetStatus = -1;
    /**
     * Volatile for the same reason. mDestroyed is also checked again inside each posted runnable.
     */
    private volatile boolean mResumed;
    private volatile boolean mDestroyed;

    /**
     * Messages a page posts ({"type": ..., "data": {...}}).
     */
    public interface OnMessage {
        /**
         * method is "" for the one-argument postMessage. param is the unparsed message text and
         * jsonObject its parsed form.
         */
        void postMessage(String method, JSONObject jsonObject, String param);
    }

    /**
     * Whether the page has a JS function of a given name.
     */
    public interface JsFuncExistListener {
        void onResult(boolean exist);
    }

    public WebFunctionProvider(WebView webView) {
        this.mWebView = webView;
        // This form leaves mOnMessage null, so postMessage does nothing for such a provider.
        this.mActivity = WebviewUtil.scanForActivity(webView.getContext());
    }

    /**
     * @param host view that holds the web view, for its activity
     */
    public WebFunctionProvider(View host, WebView webView, OnMessage onMessage) {
        this.mWebView = webView;
        this.mActivity = WebviewUtil.scanForActivity(host.getContext());
        this.mOnMessage = onMessage;
    }

    public void setXesProviderListener(XesProviderListener listener) {
        this.mProviderListener = listener;
    }

    /**
     * @param message JSON {"type": ..., "data": {...}}
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // The one-argument form sends an empty method name.
        postMessage("", message);
    }

    @JavascriptInterface
    public void postMessage(final String method, final String message) {
        // Without a receiver the message is not even parsed.
        if (mOnMessage == null) {
            return;
        }
        try {
            // Parsed on the calling thread before posting. Text that is not a JSON object, e.g.
            // "abc", is logged and never reaches the receiver.
            final JSONObject jsonObject = new JSONObject(message);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMessage.postMessage(method, jsonObject, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a device permission (the app's permission codes) and calls callMethod with "1"
     * when it is granted, "2" when denied.
     */
    @JavascriptInterface
    public void applyPermission(final int permissionType, final String callMethod) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without an activity nothing is asked and the page gets no answer.
                if (mActivity == null) {
                    return;
                }
                // If the permission is already granted, "1" is sent right away and no request is
                // shown.
                if (XesPermission.checkPermissionHave(mActivity, permissionType)) {
                    jsCallBack(callMethod, "1");
                    return;
                }
                // One permission code is requested. The answer comes through onDeny or
                // onGuarantee, and onFinish sends nothing.
                XesPermission.checkPermission(mActivity, new PermissionCallback() {
                    @Override
                    public void onDeny(String permission, int position) {
                        jsCallBack(callMethod, "2");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        jsCallBack(callMethod, "1");
                    }

                    @Override
                    public void onFinish() {
                    }
                }, new int[]{permissionType});
            }
        });
    }

    /**
     * Calls callMethod with "1" when the permission is granted, else "2", without asking.
     */
    @JavascriptInterface
    public void checkPermission(final int permissionType, final String callMethod) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing activity counts as not granted, so the page gets "2".
                boolean granted = mActivity != null && XesPermission.checkPermissionHave(mActivity, permissionType);
                jsCallBack(callMethod, granted ? "1" : "2");
            }
        });
    }

    /**
     * Hands a message to the page's courseware (transmitToCourseware(message, target)).
     */
    public void transmitToCourseware(final JSONObject courseware, final String callMethod) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && !mDestroyed) {
                    // The JSON object is written as a JS object literal and callMethod as a
                    // single-quoted string, e.g. {"a":1} and cb give
                    // transmitToCourseware({"a":1},'cb').
                    mWebView.loadUrl("javascript:transmitToCourseware(" + courseware + ",'" + callMethod + "')");
                }
            }
        });
    }

    /**
     * Calls the page's JS function with the given argument text (already JS: a number, a quoted
     * string or an object).
     */
    public void jsCallBack(final String method, final String param) {
        // An empty name means the page wants no answer, so nothing is posted.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && !mDestroyed) {
                    // A null param gives a call with no arguments, e.g. done(). A string param
                    // must carry its own quotes.
                    mWebView.loadUrl("javascript:" + method + "(" + (param == null ? "" : param) + ")");
                }
            }
        });
    }

    public void isJsFuncExist(String name, final JsFuncExistListener listener) {
        // In these cases the listener is answered synchronously with false. Otherwise it is
        // answered later from the evaluateJavascript callback.
        if (TextUtils.isEmpty(name) || mWebView == null || mDestroyed) {
            listener.onResult(false);
            return;
        }
        // The name goes into the expression as it is, e.g. "foo" gives typeof foo === 'function'.
        // The callback receives the result as JSON text, so only "true" counts as existing.
        mWebView.evaluateJavascript("typeof " + name + " === 'function'", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                listener.onResult("true".equals(value));
            }
        });
    }

    /**
     * The network type last reported by the app (NetWorkHelper's codes; -1 before any report).
     */
    public void setNetStatus(int netStatus) {
        this.mNetStatus = netStatus;
    }

    @JavascriptInterface
    public int getNetStatus() {
        return mNetStatus;
    }

    /**
     * Whether the page's screen is in front.
     */
    @JavascriptInterface
    public boolean isResume() {
        return mResumed;
    }

    /**
     * The url is not used; only the in-front state is kept.
     */
    public void onResume(String url) {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    /**
     * The provider opens no screen of its own, so there is no result for it to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        // The flag is set before the queue is cleared, so bridge calls that post afterwards find
        // mDestroyed true and do nothing. Clearing the listener also makes runOnListener skip
        // them.
        mDestroyed = true;
        mProviderListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @JavascriptInterface
    public void close() {
        // Host requests like this one are forwarded unchanged; runOnListener decides whether they
        // still reach the host.
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.close();
            }
        });
    }

    @JavascriptInterface
    public void hideScrollBar(final boolean isWhiteFont) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.hideScrollBar(isWhiteFont);
            }
        });
    }

    @JavascriptInterface
    public void onScreenShot(final String jsCall) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.onScreenShot(jsCall);
            }
        });
    }

    @JavascriptInterface
    public void setTitleBar(final String centerTitle, final String leftBtnTitle, final String rightBtnTitle,
                            final String backgroundImg) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.setTitleBar(centerTitle, leftBtnTitle, rightBtnTitle, backgroundImg);
            }
        });
    }

    @JavascriptInterface
    public void getTitleBarInfo(final String callback) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.getTitleBarInfo(callback);
            }
        });
    }

    @JavascriptInterface
    public void startModule(final String errorCallback, final String successCallback, final String params,
                            final int type, final int openType) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                // The host's boolean picks which of the page's callbacks is called, with no
                // arguments. An empty callback name sends nothing.
                boolean started = listener.startModule(errorCallback, successCallback, params, type, openType);
                jsCallBack(started ? successCallback : errorCallback, "");
            }
        });
    }

    @JavascriptInterface
    public void xesLoginReload(final String url) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.xesLoginReload(url);
            }
        });
    }

    @JavascriptInterface
    public void showImages(final String images) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.showImages(images);
            }
        });
    }

    @JavascriptInterface
    public void setTitleName(final String name) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.setTitleName(name);
            }
        });
    }

    @JavascriptInterface
    public void webSize(final String size) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.webSize(size);
            }
        });
    }

    @JavascriptInterface
    public void webAudioStatus(final int status) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.webAudioStatus(status);
            }
        });
    }

    @JavascriptInterface
    public void setTitleMenu(final int status) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.setTitleMenu(status);
            }
        });
    }

    @JavascriptInterface
    public void setTitleVisible(final int state) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.setTitleVisible(state);
            }
        });
    }

    @JavascriptInterface
    public void setTitleColor(final String color) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                listener.setTitleColor(color);
            }
        });
    }

    /**
     * Names a JS function for the host ("goBack", "callbackMethodName" ...).
     */
    @JavascriptInterface
    public void setJsFunc(final String func, final String param) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                // A listener that does not also implement JsFuncListener ignores the request
                // without telling the page.
                if (listener instanceof JsFuncListener) {
                    ((JsFuncListener) listener).setJsFunc(func, param);
                }
            }
        });
    }

    @JavascriptInterface
    public void notice(final String param) {
        // Comment requests reach only hosts that implement CommentProviderListener; other hosts
        // drop them silently.
        runOnCommentListener(new CommentCall() {
            @Override
            public void call(CommentProviderListener listener) {
                listener.notice(param);
            }
        });
    }

    @JavascriptInterface
    public void initApp(final String json) {
        runOnCommentListener(new CommentCall() {
            @Override
            public void call(CommentProviderListener listener) {
                listener.initApp(json);
            }
        });
    }

    @JavascriptInterface
    public void keyboard(final String json) {
        runOnCommentListener(new CommentCall() {
            @Override
            public void call(CommentProviderListener listener) {
                listener.keyboard(json);
            }
        });
    }

    @JavascriptInterface
    public void jump(final String json) {
        runOnCommentListener(new CommentCall() {
            @Override
            public void call(CommentProviderListener listener) {
                listener.jump(json);
            }
        });
    }

    /**
     * These small call objects let every bridge method share one main-thread dispatch path.
     */
    private interface ListenerCall {
        void call(XesProviderListener listener);
    }

    private interface CommentCall {
        void call(CommentProviderListener listener);
    }

    private void runOnListener(final ListenerCall call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, not when it was made, so a listener replaced or cleared
                // in between is respected.
                XesProviderListener listener = mProviderListener;
                if (listener != null && !mDestroyed) {
                    call.call(listener);
                }
            }
        });
    }

    private void runOnCommentListener(final CommentCall call) {
        runOnListener(new ListenerCall() {
            @Override
            public void call(XesProviderListener listener) {
                // Runs inside runOnListener's post, so the same null and destroyed checks apply
                // before this type test.
                if (listener instanceof CommentProviderListener) {
                    call.call((CommentProviderListener) listener);
                }
            }
        });
    }
}
