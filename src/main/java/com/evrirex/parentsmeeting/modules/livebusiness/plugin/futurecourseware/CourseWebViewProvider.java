/*
 * Keeps one process-wide instance that builds and holds a single cached course WebView, along with
 * the StaticWeb bridge object exposed to its page scripts. setLiveRoomProvider must be called
 * before buildCacheWebView, because the build reads the provider's logger. The static isFirst flag
 * decides whether a preload request builds a new view or keeps the current one. Messages from the
 * page go through the bridge to whichever H5JsBridgeCallListener is set at the time. destroy
 * releases the view and sets isFirst back to true, so the next build of any kind creates a fresh
 * view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.CacheWebView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBridgeCallListener;

/**
 * 课件WebView Provider，持有未来题缓存WebView
 */
public class CourseWebViewProvider {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CourseWebViewProvider mInstance;

    private ILiveRoomProvider provider;

    /**
     * Static and shared by every caller. It is true at start, after resetFirst and after destroy,
     * and false only after setIsFirst. buildCacheWebView reads it only for preload requests.
     */
    private static volatile boolean isFirst = true;

    private CacheWebView mCacheWebView;

    private H5JsBridgeCallListener h5JsBridgeListener;

    private StaticWeb staticWeb;

    public static CourseWebViewProvider getInstance() {
        if (mInstance == null) {
            synchronized (CourseWebViewProvider.class) {
                if (mInstance == null) {
                    mInstance = new CourseWebViewProvider();
                }
            }
        }
        return mInstance;
    }

    private CourseWebViewProvider() {

    }

    public void setLiveRoomProvider(ILiveRoomProvider provider){
        this.provider = provider;
    }

    /**
     * Builds a new view when isFirst is true or when isPreload is false. A preload with isFirst
     * false keeps the existing view and bridge. This method never changes isFirst; callers mark
     * the first build with setIsFirst. Each build replaces mCacheWebView and staticWeb without
     * destroying the previous view.
     */
    public void buildCacheWebView(Context context, boolean isPreload, String interactId) {
        if (isFirst || !isPreload){
            mCacheWebView = new CacheWebView(context);
            mCacheWebView.setInteractId(interactId);
            WebSettings webSettings = mCacheWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 媒体播放需要用户手势
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A secure page loads no plain-http content
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Throws NullPointerException if setLiveRoomProvider has not been called. The callback
            // copies h5JsBridgeListener into a local when a message arrives, so a listener set
            // after the build still receives messages. When no listener is set, messages are
            // dropped.
            staticWeb = new StaticWeb(provider.getDLLogger(), mCacheWebView, "", 0L, (msgType, jsonObject, data, jsonReturnObject) -> {
                H5JsBridgeCallListener listener = h5JsBridgeListener;
                if (listener != null) {
                    listener.postCourseMessageFromJsBrage("postMessage", data);
                }
            });
            // Page scripts reach the bridge through the global name "xesApp".
            mCacheWebView.addJavascriptInterface(staticWeb, "xesApp");
        }
    }
    public void reBuildWebView(){
       
    }
    public StaticWeb getStaticWeb() {
        return staticWeb;
    }

    public void setJsBridgeListener(H5JsBridgeCallListener listener) {
        this.h5JsBridgeListener = listener;
    }

    public CacheWebView getCacheWebView() {
        return mCacheWebView;
    }

    /**
     * Synchronized like isFirstBuild. resetFirst and destroy write the flag without the lock and
     * rely on its volatile field.
     */
    public synchronized static void setIsFirst() {
        isFirst = false;
    }

    public static void resetFirst() {
        isFirst = true;
    }

    public synchronized static boolean isFirstBuild() {
        return isFirst;
    }

    /**
     * After this call, getCacheWebView returns null until the next buildCacheWebView.
     */
    public void destroy() {
        isFirst = true;
        if (mCacheWebView != null) {
            mCacheWebView.destroy();
            mCacheWebView = null;
        }
    }
}
