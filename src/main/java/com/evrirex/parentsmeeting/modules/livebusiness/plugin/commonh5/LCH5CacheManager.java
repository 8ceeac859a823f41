/*
 * Serves WebView resource requests from local preload caches instead of the network. When
 * preloading is enabled and the mode is 1, the request URL's path is looked up under the common
 * cache directory first, then under the current exam's directory if an exam id is set and the
 * common file is missing. Each candidate file must canonically stay inside its base directory
 * before it is opened. The MIME type comes from the URL extension, and every served response
 * carries an allow-any-origin header. loadUrl resets per-page state, and each completed
 * interception then updates the load and hit counters and, on the first request only, the
 * isPreload flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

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
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

/**
 * H5资源拦截处理，返回本地缓存
 */
public class LCH5CacheManager {
    private static final String TAG = "LCH5CacheManager";
    private Logger logger = LoggerFactory.getLogger("LCH5CacheManager");
    private File mCacheFileDir;
    private File examQuestionCacheDir;
    private Context context;
    /**
     * 是否使用预加载
     */
    private boolean isPreload = false;
    /**
     * Gates all interception; with the default false every request returns null and goes to the
     * network.
     */
    private boolean enablePreload = false;

    /**
     * 加载次数
     */
    private int loadTimes;
    /**
     * 预加载次数
     */
    private int preloadTimes;
    /**
     * Set by the first counted request after loadUrl, so isPreload reflects only that first
     * request.
     */
    private boolean toastOnce = false;
    private boolean isDebug = false;
    /**
     * Attached to every served response so pages from any origin may read local files.
     */
    private HashMap header;
    /**
     * Only mode 1 enables interception; set through loadUrl(int).
     */
    private int currentMode = 1;
    /**
     * When non-empty, the exam directory becomes the fallback for files missing from the common
     * cache.
     */
    private String examId;

    public LCH5CacheManager(Context context) {
        this.context = context;
        isDebug = AppConfig.DEBUG;
        header = new HashMap();
        header.put("Access-Control-Allow-Origin", "*");
        mCacheFileDir = new File(DownloadFiler.getCommonDir());
        examQuestionCacheDir = new File(DownloadFiler.getExamInfoDir());
        logger.d(mCacheFileDir.getAbsolutePath());
    }

    public void loadUrl() {
        loadUrl(1);
    }

    /**
     * Resets only the first-request flags; loadTimes and preloadTimes keep accumulating across
     * loads.
     */
    public void loadUrl(int type) {
        isPreload = false;
        toastOnce = false;
        currentMode = type;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public int getLoadTimes() {
        return loadTimes;
    }

    public int getPreloadTimes() {
        return preloadTimes;
    }

    public void setEnablePreload(boolean enablePreload) {
        this.enablePreload = enablePreload;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * 重写shouldInterceptRequest方法       ,实现加载url时拦截,返回本地缓存文件;
     *
     * @param webView
     * @param url
     * @return
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebResourceResponse resourceResponse = null;
        try {
            File file = null;
            boolean commonFlag = false; //是否通用h5
            if (enablePreload
                    && currentMode == 1 //预加载的课程资源
                    && mCacheFileDir != null && mCacheFileDir.exists()
                    && !TextUtils.isEmpty(url)) { //预加载
                if (!TextUtils.isEmpty(url)) {
                    final URI uri = URI.create(url);
                    String path = uri.getPath();
                    if (path == null) {
                        return null;
                    }
                    // 通用资源
                    file = new File(mCacheFileDir, path);
                    // Rejects paths such as "/../x" that resolve outside the cache; this early
                    // return also skips the counters.
                    if (!isInsideDir(mCacheFileDir, file)) {
                        return null;
                    }
                    // commonFlag ends up true when no exam id is set or the common file exists,
                    // even if that file is later found missing.
                    if (!TextUtils.isEmpty(examId) && !file.exists()) {
                        // 试题资源
                        File examDir = new File(DownloadFiler.getExamInfoDir(examId), ".");
                        file = new File(DownloadFiler.getExamInfoDir(examId), path);
                        if (!isInsideDir(examDir, file)) {
                            return null;
                        }
                    } else {
                        commonFlag = true;
                    }
                }

                // Zero-length files count as missing, so a truncated download falls through to the
                // network.
                if (file != null && file.exists() && file.length() > 0) {
                    FileInputStream fis = new FileInputStream(file);
                    //加载本地缓存文件
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
                    // When MimeTypeMap yields no extension, the text after the last dot of the
                    // whole URL is used instead.
                    if (TextUtils.isEmpty(extension)) {
                        extension = getExtension(url);
                    }
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (TextUtils.isEmpty(mimeType) && "js".equals(extension)) {
                        mimeType = "application/javascript";
                    }
                    logger.i("url=" + url + ", extension=" + extension + ", mimeType=" + mimeType);
                    // Without a MIME type the opened stream is closed and null is returned,
                    // leaving the request to the network.
                    if (null != mimeType) {
                        resourceResponse = new WebResourceResponse(mimeType, "", fis);
                        resourceResponse.setResponseHeaders(header);
                        logger.i("找到本地资源,资源路径" + file.getPath());
                        if (AppConfig.DEBUG) {
                            if (commonFlag) {
                                XesToastUtils.showToast("通用H5页面走本地预加载");
                            } else {
                                XesToastUtils.showToast("走试题预加载");
                            }
                        }
                    } else {
                        fis.close();
                    }
                } else {
                    if (file != null) {
                        logger.i("需要加载的url:" + url +
                                " 寻找的本地文件不存在，路径:" + file.getPath());
                    } else {
                        logger.i("需要加载的url:" + url +
                                " 寻找的本地文件不存在，路径为null:");
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        // Despite its name this only updates counters and isPreload; it shows no toast.
        showDebugToast(resourceResponse);
        return resourceResponse;
    }

    /**
     * 获取文件扩展名
     *
     * @param url
     * @return
     */
    private String getExtension(String url) {
        // Example: "page.html" gives "html"; a URL ending in "." or containing no dot gives "".
        String extension = "";
        if (url.endsWith(".")) {
            return extension;
        }
        if (url.contains(".")) {
            int dot = url.lastIndexOf('.');
            if ((dot >= 0)) {
                extension = url.substring(dot + 1);
            }
        }
        return extension;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling such as
     * "/cache2/x" from matching base "/cache".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * loadTimes counts every completed interception and preloadTimes only those served locally, so
     * their ratio is the local hit rate.
     */
    private void showDebugToast(WebResourceResponse resourceResponse) {
        loadTimes++;
        if (null != resourceResponse) {
            preloadTimes++;
        }
        if (!toastOnce) {
            if (resourceResponse != null) {
                isPreload = true;
            } else {
                isPreload = false;
            }
            toastOnce = true;
        }

    }
}
