/*
 * Connects one page's WebView callbacks to the shared package cache and to HybridWebViewManager.
 * The first onPageStart registers this object and announces an open page, and detach undoes both,
 * guarded by the opened flag. On each page start and URL override, the URL is matched against the
 * packages, and a change of app id is announced. interceptRequest answers requests from package
 * files and counts them. onPageFinished reports the count for the current app through the page
 * state.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.bean.HybridResponseBean;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one page from the H5 packages: answers its requests with package files while the SDK is
 * switched on, and tells HybridWebViewManager when the page opens, moves to another H5 app,
 * finishes loading and closes. When a page finishes, it gets the count of requests served.
 */
public class HybridMatchCommon {

    /**
     * Cleared by detach, so a page that finishes after closing posts no data.
     */
    private IHybridPageState pageState;

    /**
     * Null until some URL matches a package; after that checkAppId only replaces it, so it keeps
     * the last matched app even while unmatched URLs load.
     */
    private String currentAppId;

    private boolean opened;

    /**
     * Only touched inside synchronized (this) blocks, because counting happens in interceptRequest
     * while the reset and the read happen in the page callbacks.
     */
    private int servedCount;

    public HybridMatchCommon(IHybridPageState pageState) {
        this.pageState = pageState;
    }

    public void shouldOverrideUrlLoading(String url) {
        checkAppId(url);
    }

    public void onPageStart(String url) {
        if (!opened) {
            opened = true;
            HybridWebViewManager.get().addDelegate(this);
            HybridWebViewManager.get().notify(HybridWebState.openWeb());
        }
        synchronized (this) {
            // Reset on each page start, so the reported count covers one load: three files served
            // give "served": 3.
            servedCount = 0;
        }
        checkAppId(url);
    }

    public void onPageFinished(String url) {
        // A page whose URLs never matched a package notifies nothing and posts nothing.
        if (currentAppId != null) {
            HybridWebViewManager.get().notify(HybridWebState.webFinish(currentAppId));
            IHybridPageState state = pageState;
            if (state != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("appId", currentAppId);
                synchronized (this) {
                    data.put("served", servedCount);
                }
                // Posts JSON such as {"appId":"x","served":3}.
                state.postData(HybridGsonUtils.toJson(data));
            }
        }
    }

    /**
     * The package file of a URL, or null to load it from the network.
     */
    protected HybridResponseBean interceptRequest(String url) {
        // Null makes the request go to the network, which is also the result whenever the SDK is
        // switched off.
        if (!HybridSwitch.isCanUse() || TextUtils.isEmpty(url)) {
            return null;
        }
        HybridCacheManager manager = HybridCacheManager.getInstance();
        Map<String, String> info = manager.getResourceInfo(url);
        if (info == null) {
            return null;
        }
        String appId = info.get("appId");
        // An empty absolute path, a missing file or a folder at that path all fall back to the
        // network.
        String path = manager.getStaticAbsolutePath(appId, info.get("path"));
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            // The stream belongs to the returned bean; the request is counted only after the file
            // opened.
            HybridResponseBean bean = new HybridResponseBean(new FileInputStream(file), mimeTypeOf(file.getName()));
            synchronized (this) {
                servedCount++;
            }
            HybridEventHelper.point(TalEventType.MATCH, appId + " " + info.get("path"));
            return bean;
        } catch (FileNotFoundException e) {
            HybridLogManager.e("package file unreadable: " + path);
            return null;
        }
    }

    /** The page closed. */
    public void detach() {
        pageState = null;
        if (opened) {
            // Reset so that a second detach neither removes the delegate nor announces a close
            // again.
            opened = false;
            HybridWebViewManager.get().removeDelegate(this);
            HybridWebViewManager.get().notify(HybridWebState.closeWeb());
        }
    }

    private void checkAppId(String url) {
        Map<String, String> info = HybridCacheManager.getInstance().getResourceInfo(url);
        String appId = info == null ? null : info.get("appId");
        // Announces only a real change; a URL served by no package leaves the current app as it
        // was.
        if (appId != null && !TextUtils.equals(appId, currentAppId)) {
            currentAppId = appId;
            HybridWebViewManager.get().notify(HybridWebState.appIdChanged(appId));
        }
    }

    private static String mimeTypeOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The extension is lower-cased, so "App.JS" gives "js". A name without a dot gives an
        // empty extension, which reaches the default type when the system map has none.
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type != null) {
            return type;
        }
        // Used only when the system map has no type for the extension.
        switch (extension) {
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "html":
            case "htm":
                return "text/html";
            case "json":
                return "application/json";
            default:
                return "application/octet-stream";
        }
    }
}
