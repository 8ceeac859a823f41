/*
 * Serves courseware WebView requests either from a local cache directory or from streams supplied
 * by WebInstertJs. The constructor derives that directory from the course directory and the
 * resource id. shouldInterceptRequest maps a URL to a file under it by taking the text after the
 * resource id and dropping the query. It keeps the file only if its canonical path stays inside
 * the directory, and it answers with the file's stream. interceptIndexRequest and
 * interceptJsRequest take their bodies from WebInstertJs instead. Every response carries the same
 * shared header map.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.preload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.WebInstertJs;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.WrapInputStream;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拦截课件请求: 资源请求优先从本地课件缓存目录返回, index 与注入 js 通过 WebInstertJs 获取.
 */
public class NbCacheManager {
    private Logger logger = LoggerFactory.getLogger(NbCacheManager.class.getSimpleName());

    private NbExperimentEntity nbCourseWareEntity;
    private DLLoggerToDebug dlLoggerToDebug;
    private WebInstertJs webInstertJs;

    /**
     * Stays null when the resource id is empty, and then shouldInterceptRequest returns null for
     * every URL.
     */
    private File cacheFileDir = null;
    private String resourceId = null;

    /**
     * One map is built once and attached to every response, so any header added here reaches all
     * of them.
     */
    private HashMap responseHeaders;

    public NbCacheManager(Context context, NbExperimentEntity nbCourseWareEntity, DLLogger logger) {
        this.responseHeaders = new HashMap();
        this.nbCourseWareEntity = nbCourseWareEntity;
        resourceId = nbCourseWareEntity.getResourceId();
        if (!TextUtils.isEmpty(resourceId)) {
            // Integer.valueOf throws on a non-numeric live id, which makes construction fail.
            File courseDir = DownloadFiler.getCourseDir(nbCourseWareEntity.getPlanSTime(), Integer.valueOf(nbCourseWareEntity.getLiveId()));
            cacheFileDir = new File(courseDir, resourceId);
        }
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        webInstertJs = new WebInstertJs(context, logger, "99999");
        dlLoggerToDebug = new DLLoggerToDebug(logger, getClass());
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;

        try {
            if (cacheFileDir == null || !cacheFileDir.exists() || TextUtils.isEmpty(url) || TextUtils.isEmpty(resourceId)) {
                return response;
            }

            File cacheFile = null;
            // Only the first occurrence counts. With resourceId "001" and URL "…/001/js/a.js?h=9",
            // resourcePath becomes "/js/a.js".
            int bindIdIndex = url.indexOf(resourceId);
            String resourcePath = null;
            if (bindIdIndex != -1) {
                // nbCourseWare/000000141/001/js/9d7f3f15-6d91-4613-8d5f-0e9ea02c5a51?h=6b6d9d04d7bdd214b7c
                // 截取/js/9d7f3f15-6d91-4613-8d5f-0e9ea02c5a51?h=6b6d9d04d7bdd214b7c
                resourcePath = url.substring(bindIdIndex + resourceId.length());
                //截取resource路径
                int searchParamsIndex = resourcePath.indexOf("?");
                if (searchParamsIndex != -1) {
                    resourcePath = resourcePath.substring(0, searchParamsIndex);
                }
                cacheFile = new File(cacheFileDir, resourcePath);
                // Canonical paths resolve ".." segments, so a path such as "/../../x" that escapes
                // cacheFileDir is discarded and falls through to the not-found log.
                if (!isInsideDir(cacheFileDir, cacheFile)) {
                    cacheFile = null;
                }
            }

            // Zero-length files are treated as absent, so an empty file from an incomplete write
            // is not served.
            if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                try {
                    FileInputStream inputStream = new FileInputStream(cacheFile);
                    // The extension comes from the lowercased URL, not from the cached file. For
                    // "a.JS?h=9" it is "js", which MimeTypeMap resolves or the fallback below
                    // turns into application/x-javascript.
                    String fileExtensionSuffix = MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionSuffix);
                    if (TextUtils.isEmpty(mimeType)) {
                        if (fileExtensionSuffix.endsWith("js")) {
                            mimeType = "application/x-javascript";
                        } else {
                            mimeType = "application/octet-stream";
                        }
                    }

                    // The opened stream is handed to the response and is not closed here.
                    response = new WebResourceResponse(mimeType, "", inputStream);
                    response.setResponseHeaders(responseHeaders);
                    logger.i("需要加载的url:" + url + " 找到本地资源,资源路径" + cacheFile.getPath());
                    return response;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return response;
                }
            }
            if (cacheFile != null) {
                logger.i("需要加载的url:" + url + " 寻找的本地文件不存在，路径:" + cacheFile.getPath());
            } else {
                logger.i("需要加载的url:" + url + " 寻找的本地文件不存在，路径为null:");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e.getMessage());
        }
        return response;
    }

    public WebResourceResponse interceptIndexRequest(WebView view, String url) {
        WebResourceResponse response = null;
        AtomicBoolean isCancel = new AtomicBoolean();
        // A fresh cancel flag is made per call, so nothing outside this method holds it.
        InputStream inputStream = webInstertJs.httpRequest(url, isCancel);
        if (inputStream != null) {
            String fileExtensionSuffix = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
            // This uses the platform MimeTypeMap rather than the one used for cached files, and it
            // has no fallback, so mimeType may be null for unknown extensions.
            String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionSuffix);
            // The network stream is wrapped with the debug logger before the WebView reads it.
            response = new WebResourceResponse(mimeType, "", new WrapInputStream(dlLoggerToDebug, inputStream));
            response.setResponseHeaders(responseHeaders);
        }
        return response;
    }

    public WebResourceResponse interceptJsRequest(WebView view, String url) {
        WebResourceResponse response = null;
        String fileExtensionSuffix = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
        // The MIME type follows the requested URL, but the body is always
        // webInstertJs.indexStream(), whatever the URL names.
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionSuffix);
        InputStream inputStream = webInstertJs.indexStream();
        if (inputStream != null) {
            response = new WebResourceResponse(mimeType, "", inputStream);
            response.setResponseHeaders(responseHeaders);
        }
        return response;
    }

    private boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A trailing separator is required so that "/c/001" does not match "/c/0012/x". The
        // directory itself fails too, because its path lacks that separator.
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    private File getCourseWareFile(String url) {
        return null;
    }
}
