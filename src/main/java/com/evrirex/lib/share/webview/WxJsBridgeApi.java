/*
 * Exposes a method the web page can call to pass image data to native code. The method builds an
 * ImgEvent from the page's data and posts it on the default EventBus from the UI thread. The
 * constructor keeps the activity and context and builds a WxJsBridgeApiLogic for the activity.
 */
package com.evrirex.lib.share.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信系列业务JsBridge
 *
 */

public class WxJsBridgeApi {

    private String TAG = "WxJsBridgeApi";

    private Activity mActivity;
    private Context mContext;
    private WxJsBridgeApiLogic mJsBridgeLogic;

    /**
     * @param activity
     * @param context
     * @param mWebView
     */
    public WxJsBridgeApi(Activity activity, Context context, WebView mWebView) {
        this.mActivity = activity;
        this.mJsBridgeLogic = new WxJsBridgeApiLogic(activity);
        this.mContext = context;  
    }

    /**
     * 完成图片的渲染
     */
    @JavascriptInterface
    public void completeRenderImage(final TalJsNativeParam param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The given context is registered as a subscriber before posting, so the event can
                // reach it. Registration is skipped when the context is already registered, which
                // avoids EventBus's duplicate-registration error.
                if(!EventBus.getDefault().isRegistered(mContext)){
                    EventBus.getDefault().register(mContext);
                }
                ImgEvent imgEvent = new ImgEvent();
                String url = param.data.optString("url");
                // A non-empty url wins, and only then is it stored alone. Without one, the base64
                // data and its width and height are copied, so an event built from a url carries
                // no dimensions.
                if (TextUtils.isEmpty(url)){
                    imgEvent.setBase(param.data.optString("base64"));
                    imgEvent.setHeight(param.data.optInt("height"));
                    imgEvent.setWidth(param.data.optInt("width"));
                }else {
                    imgEvent.setBase(url);
                }
                EventBus.getDefault().post(imgEvent);
            }
        });
    }
}
