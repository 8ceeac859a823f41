/*
 * Serves ranking list web resources to a WebView from a local directory instead of the network.
 * shouldInterceptRequest maps the request URL's path to a file under the common download
 * directory. It returns that file as a response with an allow-any-origin header only when the file
 * lies inside the directory, is non-empty and has a resolvable MIME type; otherwise it returns
 * null and the WebView loads the resource online. loadUrl(mode) must be called before each page
 * load: it sets the mode (only mode 1 reads the cache) and reopens a latch. The first intercepted
 * result after that decides isPreload and, in debug builds, shows a toast.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

/**
 * Describe : 排行榜 缓存管理类，webview加载本地离线cache
 */
public class RankingListCacheManager {
    private final static String TAG = "RankingListCacheManager";
    private Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Response headers attached to every locally served file, so page scripts can use these
     * responses as if cross-origin access were permitted.
     */
    private HashMap header;
    private Context context;
    /**
     * True when the first intercepted request of the current load was answered from the local
     * cache.
     */
    private boolean isPreload = false;
    /**
     * Latch set by the first showDebugToast call after loadUrl, so later requests of the same load
     * cannot change isPreload.
     */
    private boolean toastOnce = false;
    private boolean isDebug = false;

    private File mCacheFileDir;
    /**
     * Only 1 enables local lookup; any other value makes every request go online.
     */
    private int currentMode = 1;

    public RankingListCacheManager(Context context) {
        this.context = context;
        isDebug = AppConfig.DEBUG;
        header = new HashMap();
        header.put("Access-Control-Allow-Origin", "*");
        mCacheFileDir = new File(DownloadFiler.getCommonDir());
        logger.d(mCacheFileDir.getAbsolutePath());
    }

    public void loadUrl() {
        loadUrl(1);
    }

    /**
     * Resetting both flags lets the next intercepted request decide isPreload afresh for this
     * load.
     */
    public void loadUrl(int mode) {
        isPreload = false;
        toastOnce = false;
        currentMode = mode;
    }

    public boolean isPreload() {
        return isPreload;
    }

    /**
     * A null return tells the WebView to fetch the resource from the network; each early exit
     * below takes that route.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String realUrl) {
        WebResourceResponse res = null;
        try {
            //仅 mode 1 读取本地缓存
            if (currentMode != 1) {
                showDebugToast(res);
                return res;
            }

            if (mCacheFileDir == null || !mCacheFileDir.exists()) {
                showDebugToast(res);
                return res;
            }
            if (TextUtils.isEmpty(realUrl)) {
                showDebugToast(res);
                return res;
            }
            File file = null;
            if (!TextUtils.isEmpty(realUrl)) {
                // URI.create throws on a malformed URL; the outer catch turns that into a null
                // response.
                URI uri = URI.create(realUrl);
                String path = uri.getPath();
                if (path == null) {
                    // This exit skips showDebugToast, so the latch stays open for a later request.
                    return null;
                }
                file = new File(mCacheFileDir, path);
                // The canonical check rejects paths such as "/../secret" that would resolve
                // outside the cache root.
                if (!isInsideDir(mCacheFileDir, file)) {
                    logger.i("需要加载的url:" + realUrl + " 不在缓存目录内");
                    showDebugToast(res);
                    return res;
                }
            }
            // An empty file counts as missing and the request falls through to online loading.
            if (file != null && file.exists() && file.length() > 0) {

            } else {
                if (file != null) {
                    logger.i("需要加载的url:" + realUrl + " 寻找的本地文件不存在，路径:" + file.getPath());
                } else {
                    logger.i("需要加载的url:" + realUrl + " 寻找的本地文件不存在，路径为null:");
                }

                showDebugToast(res);
                return res;
            }
            try {
                FileInputStream is = new FileInputStream(file);
                // The extension is taken from the lowercased URL, with the regex-based helper as a
                // fallback when MimeTypeMap finds none.
                String extension = MimeTypeMap.getFileExtensionFromUrl(realUrl.toLowerCase());
                if (TextUtils.isEmpty(extension)) {
                    /*有些扩展类型识别不出来*/
                    extension = getExtension(realUrl);
                }
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);

                if (TextUtils.isEmpty(mimeType) && "js".equals(extension)) {
                    /*识别不出js时手动指定*/
                    mimeType = "application/javascript";
                }
                // With no MIME type the opened stream is closed and null is returned, so the
                // resource loads online.
                if (mimeType != null) {
                    res = new WebResourceResponse(mimeType, "", is);
                    res.setResponseHeaders(header);
                } else {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e.getMessage());
        }
        showDebugToast(res);
        return res;
    }

    /**
     * The separator is appended so that a sibling such as "/data/cache2/x" is not taken as inside
     * "/data/cache".
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Returns the text after the last dot of the whole URL, e.g. "a/b.min.js" gives "js"; it
     * returns "" when there is no dot or the URL ends with one.
     */
    private String getExtension(String url) {
        String extension = "";
        if (!url.endsWith(".") && url.contains(".")) {
            int i = url.lastIndexOf('.');
            if (i >= 0) {
                extension = url.substring(i + 1);
            }
        }
        return extension;
    }

    /**
     * 仅提示一次
     */
    private void showDebugToast(WebResourceResponse res) {
        // Only the first call after loadUrl records the outcome; isPreload is true when res is
        // non-null.
        if (toastOnce == false) {
            if (res != null) {
                if (isDebug) {
                    XesToastUtils.showToast("排行榜走本地预加载");
                }

                isPreload = true;
            } else {
                if (isDebug) {
                    XesToastUtils.showToast("排行榜走线上");
                }
                isPreload = false;
            }
            toastOnce = true;
        }
    }


}
