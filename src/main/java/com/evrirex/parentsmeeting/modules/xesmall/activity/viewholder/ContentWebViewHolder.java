/*
 * Puts a XesWebView inside a list item and loads the entity's show URL with app headers. The
 * page's own navigation is blocked, and a finger tap (not a drag) anywhere on the page becomes an
 * app jump to the entity's jump URL plus a click event. setItem stores the entity and bury data
 * that the touch handler reads later. Resume and pause are forwarded to the WebFunctionProvider
 * that page scripts see as xesApp, and onDestroy releases the web view.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.browser.provider.WebFunctionProvider;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentWebEntity;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class ContentWebViewHolder extends BaseViewHolder<ContentWebEntity> {

    /**
     * 浏览器
     */
    private XesWebView webView;
    /**
     * Created together with the web view and cleared on release, which makes onResume and onPause
     * do nothing after onDestroy.
     */
    private WebFunctionProvider webFunctionProvider;
    /**
     * The last bound entity, read by onResume and by the tap handler.
     */
    private ContentWebEntity webEntity;
    private OrderSuccessBuryEntity buryEntity;

    public ContentWebViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xesmall_order_pay_success_content_web, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        // Replaces whatever the inflated layout holds with the single web view, so itemView must
        // be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) itemView;
        viewGroup.removeAllViews();
        viewGroup.addView(getWebView(viewGroup.getContext()));
    }

    @Override
    public void setItem(ContentWebEntity item, OrderSuccessBuryEntity buryEntity,BaseContentEntity base) {
        this.buryEntity = buryEntity;
        webEntity = item;
        // webView is null after release, so a bind after onDestroy stores the data but loads
        // nothing.
        if (webView != null) {
            if(buryEntity != null) {
                buryShow(R.string.show_02_45_014, buryEntity.getCourseIds());
            }
            webView.loadUrl(item.getShowUrl(), getHeader());
        }
    }

    @Override
    public void onResume() {
        // Nothing is forwarded before the first bind, because the show URL comes from webEntity.
        if (webFunctionProvider != null && webEntity != null) {
            webFunctionProvider.onResume(webEntity.getShowUrl());
        }
    }

    @Override
    public void onPause() {
        if (webFunctionProvider != null) {
            webFunctionProvider.onPause();
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
    }

    /**
     * 获取浏览器的header信息
     */
    private Map<String, String> getHeader() {
        // The app version code is sent as a decimal string, next to fixed device and system
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("appVersionNumber", "" + AppUtils.getAppVersionCode(itemView.getContext()));
        map.put("device", "8");
        map.put("userAgent", AppBaseInfo.getWebUa(false));
        map.put("systemName", "android");
        return map;
    }

    /**
     * 浏览器
     */
    private WebView getWebView(Context context) {
        // Created once per holder, so configuration and the JavaScript object are set up only
        // once.
        if (webView == null) {
            webView = new XesWebView(context);
            webViewConfig();
        }
        return webView;
    }

    /**
     * 浏览器配置
     */
    @SuppressWarnings("all")
    private void webViewConfig() {
        //拦截页面内所有跳转
        webView.setWebViewClient(new XesWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link from loading inside the web view; jumps happen
                // only through the touch listener.
                return true;
            }
        });
        webView.setWebChromeClient(new XesWebChromeClient() {
            /*默认视频封面使用1x1的空图*/
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1x1 empty bitmap in place of the default video poster.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });
        WebSettings mWebSetting = webView.getSettings();
        webView.setInitialScale(0); //缩放至合适网页大小
        mWebSetting.setTextZoom(100);
        mWebSetting.setUseWideViewPort(true);//自适应屏幕
        mWebSetting.setJavaScriptEnabled(true); //与js交互
        mWebSetting.setDatabaseEnabled(true);
        mWebSetting.setDomStorageEnabled(true);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSetting.setLoadWithOverviewMode(true);
        // Builds the agent from the default string plus " Version/", the version code and the app
        // suffix. For example, code 123 gives "<default> Version/123" followed by the suffix.
        String ua = mWebSetting.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(BaseApplication.getContext()) + AppBaseInfo.getWebUa(true);
        mWebSetting.setUserAgentString(ua);
        // These setters exist only from API 21 and API 17, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            mWebSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        //添加js对象
        webFunctionProvider = new WebFunctionProvider(webView);
        // The same provider instance receives the onResume and onPause calls.
        webView.addJavascriptInterface(webFunctionProvider, "xesApp");
        // 点击（非拖动）后抬起手指时跳转
        webView.setOnTouchListener(new View.OnTouchListener() {

            // A tap is DOWN then UP with no MOVE. Any MOVE after DOWN marks a drag. Other
            // sequences become UNDEFINED, which still counts as a tap on UP, since only DRAGGING
            // is excluded. A CANCEL ends the gesture.
            final int FINGER_RELEASED = 0;
            final int FINGER_TOUCHED = 1;
            final int FINGER_DRAGGING = 2;
            final int FINGER_UNDEFINED = 3;

            // Held per listener and therefore per web view; it starts RELEASED so that the first
            // DOWN counts as TOUCHED.
            private int fingerState = FINGER_RELEASED;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A DOWN that arrives without a prior UP or CANCEL, such as a second
                        // finger, makes the gesture UNDEFINED.
                        if (fingerState == FINGER_RELEASED) {
                            fingerState = FINGER_TOUCHED;
                        } else {
                            fingerState = FINGER_UNDEFINED;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // DOWN then UP goes TOUCHED to jump, while DOWN, MOVE, UP goes TOUCHED,
                        // DRAGGING and ends with no jump. Both paths reset to RELEASED.
                        if (fingerState != FINGER_DRAGGING) {
                            fingerState = FINGER_RELEASED;
                            handlerJump();
                        } else {
                            fingerState = FINGER_RELEASED;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING) {
                            fingerState = FINGER_DRAGGING;
                        } else {
                            fingerState = FINGER_UNDEFINED;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        fingerState = FINGER_RELEASED;
                        break;
                    default:
                        fingerState = FINGER_UNDEFINED;
                        break;
                }
                // Returning false leaves every event to the web view, so scrolling and the page's
                // own handling still work.
                return false;
            }
        });
    }

    private void handlerJump() {
        // The jump needs a jump URL, but the click event below is logged whenever bury data
        // exists, even with no URL.
        if (webEntity != null && webEntity.getJumpUrl() != null) {
            Uri link = Uri.parse(webEntity.getJumpUrl());
            JumpBll.getInstance(itemView.getContext()).startMoudle(link);
        }
        if (buryEntity != null) {
            buryClick(R.string.click_02_45_014, buryEntity.getCourseIds());
        }
    }

    private void handlerJump(String url) {
        Uri link = null;
        if (!TextUtils.isEmpty(url) && AppSchemeInfo.isAppScheme(url)) {
            link = Uri.parse(url);
        } else {
            if (webEntity != null && webEntity.getJumpUrl() != null) {
                link = Uri.parse(webEntity.getJumpUrl());
            }
        }
        JumpBll.getInstance(itemView.getContext()).startMoudle(link);
        if (buryEntity != null) {
            buryClick(R.string.click_02_45_014, buryEntity.getCourseIds());
        }
    }

    /**
     * 释放webview
     */
    private void releaseWebView() {
        if (webView != null) {
            try {
                // The view is detached from its parent before it is destroyed, while it is still a
                // child of the item.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViews();
                webView.setOnLongClickListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                //停止cookie同步
                CookieSyncManager.getInstance().stopSync();
            } catch (Exception e) {
                // Any failure while tearing down is only logged; webView is still set to null
                // below, so later calls skip the web view.
                XesLog.e("releaseWebView", e);
            }
            webView = null;
        }
        webFunctionProvider = null;
    }

    /**
     * 是否重定向
     */
    private boolean isRedirect(String preUrl, String curUrl) {
        if (TextUtils.isEmpty(preUrl) || TextUtils.isEmpty(curUrl)) {
            return true;
        }
        preUrl = getUrlWithoutSchema(preUrl);
        curUrl = getUrlWithoutSchema(curUrl);
        return TextUtils.equals(preUrl, curUrl);
    }

    private String getUrlWithoutSchema(String url) {
        String urlWithoutSchema = "";
        if (TextUtils.isEmpty(url)) {
            return urlWithoutSchema;
        }
        int index = url.indexOf("://");
        if (index < 0) {
            return urlWithoutSchema;
        }
        return url.substring(index + 3, url.length());
    }
}
