/*
 * Serves WebView requests for courseware from a per-day, per-live-session cache directory, from
 * APK assets, or through the ExamWebInstertJs helper. The constructor builds the cache root under
 * webviewCache/yyyyMMdd/liveId/liveId+"child". shouldInterceptRequest maps a request URL to a file
 * by its key segment in this order: courseware_pages, MathJax, katex, then any registered
 * InterceptRequest. Every lookup goes through childOf, so a path that resolves outside its base
 * directory gives no file. Each response carries an Access-Control-Allow-Origin "*" header so
 * cross-origin page scripts can read it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ExamNewCourseCache {

    protected String TAG = getClass().getSimpleName();
    protected Logger logger = LoggerFactory.getLogger(TAG);
    protected Context mContext;
    /**
     * Root returned by ExamUtil.geCacheFile, which can be external cache, shared storage or
     * internal cache.
     */
    private File cacheFile;

    /**
     * Directory that all courseware_pages and XESlides paths are resolved against.
     */
    private File mMorecacheout;
    protected String coursewarePages = "courseware_pages";
    protected String XESlides = "XESlides";
    protected String mathJax = "MathJax";
    protected String katex = "katex";
    /**
     * Attached to every response built here; the single entry allows any origin.
     */
    protected HashMap header;
    protected ExamWebInstertJs webInstertJs;
    private String zhongXueKeJian = "ZhongXueKeJian";
    ExamOnHttpCode onHttpCode;
    private String eventId = "NewCourseCache_cache";
    /**
     * Base directory for MathJax and katex lookups; childOf returns null when this is null.
     */
    private File mPublicCacheout;
    /**
     * Fallback resolvers that shouldInterceptRequest consults in the order they were added; the
     * first one to return a file wins.
     */
    private ArrayList<InterceptRequest> interceptRequests = new ArrayList<>();

    public ExamNewCourseCache(Context context, String liveId) {
        mContext = context;
        webInstertJs = new ExamWebInstertJs(mContext);
        cacheFile = ExamUtil.geCacheFile(mContext, "webviewCache");
        // The directory name uses today's date in the device locale, so a session opened on a new
        // day gets a new, empty directory.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date = df.format(new Date());
        File dateFile = new File(cacheFile, date);
        File liveIdFile = new File(dateFile, liveId);
        mMorecacheout = new File(liveIdFile, liveId + "child");
        if (!mMorecacheout.exists()) {
            mMorecacheout.mkdirs();
        }
        header = new HashMap();
        header.put("Access-Control-Allow-Origin", "*");
    }

    /**
     * Maps a URL to a cached file, or returns null to let the next resolver try.
     */
    interface InterceptRequest {
        File shouldInterceptRequest(WebView webView, String url);
    }

    public void add(InterceptRequest interceptRequests) {
        this.interceptRequests.add(interceptRequests);
    }

    public ExamOnHttpCode getOnHttpCode() {
        return onHttpCode;
    }

    /**
     * The listener is also handed to webInstertJs so its reads and network fallbacks report to the
     * same callback.
     */
    public void setOnHttpCode(ExamOnHttpCode onHttpCode) {
        this.onHttpCode = onHttpCode;
        webInstertJs.setOnHttpCode(onHttpCode);
    }

    /**
     * 可以使用缓存
     */
    public int loadCourseWareUrl(String baseUrl) {
        // Returns 1 when every cached file is present, -1 when any is missing, and 0 when the key
        // is not found. A result other than 1 is replaced by the XESlides result, so a -1 here
        // becomes 0 if the URL has no XESlides key.
        int ret = index(baseUrl, coursewarePages);
        if (ret != 1) {
            ret = index(baseUrl, XESlides);
        }
        return ret;
    }

    /**
     * Collects up to two candidate URLs, the path before "?" and the first query parameter, if
     * they contain the key. Each candidate is then checked for a cached file under mMorecacheout.
     * For example, "h/courseware_pages/a/i.html?x=1" gives the candidate
     * "h/courseware_pages/a/i.html", which is checked as mMorecacheout/a/i.html.
     */
    private int index(String baseUrl, String inputcoursewarePages) {
        try {
            if (baseUrl.contains(inputcoursewarePages)) {
                ArrayList<String> urls = new ArrayList<>();
                int index = baseUrl.indexOf("?");
                if (index == -1) {
                    urls.add(baseUrl);
                } else {
                    String url = baseUrl.substring(0, index);
                    String param = baseUrl.substring(index + 1, baseUrl.length());
                    if (url.contains(inputcoursewarePages)) {
                        urls.add(url);
                    }
                    // Only the first query parameter is kept. For
                    // "src=courseware_pages/b.html&t=2", the cut at "&" leaves
                    // "src=courseware_pages/b.html", and everything after the key becomes the file
                    // path.
                    if (param.contains(inputcoursewarePages)) {
                        {
                            int ampIndex = param.indexOf("&");
                            if (ampIndex != -1) {
                                param = param.substring(0, ampIndex);
                            }
                            urls.add(param);
                        }
                    }
                }
                logger.d("loadCourseWareUrl:url=" + urls.size());
                boolean is = true;
                for (int i = 0; i < urls.size(); i++) {
                    String urlChild = urls.get(i);
                    int keyLength = urlChild.indexOf(inputcoursewarePages);
                    File file = getCourseWarePagesFileName(urlChild, inputcoursewarePages, keyLength);
                    logger.d("loadCourseWareUrl:urlChild=" + urlChild + "," + file + ",exists=" + (file != null && file.exists()));
                    if (file == null || !file.exists()) {
                        is = false;
                    }
                }
                // If no candidate was collected, is stays true and the method returns 1.
                return is ? 1 : -1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The URL only supplies the MIME type through its extension; the body always comes from
     * webInstertJs.indexStream(), and a null stream means no interception.
     */
    public WebResourceResponse interceptJsRequest(WebView webView, String url) {
        String extensionsss = MimeTypeMap.getFileExtensionFromUrl(url
                .toLowerCase());
        String mimeTypess = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extensionsss);
        InputStream stream = webInstertJs.indexStream();
        if (stream != null) {
            WebResourceResponse webResourceResponse = new WebResourceResponse(mimeTypess, "", stream);
            webResourceResponse.setResponseHeaders(header);
            return webResourceResponse;
        }
        return null;
    }

    /**
     * Reads the cached courseware file through webInstertJs first and falls back to
     * webInstertJs.httpRequest when there is no file or the read gives nothing. The stream is
     * wrapped in ExamWrapInputStream before it is returned.
     */
    public WebResourceResponse interceptIndexRequest(WebView webView, String url) {
        File file = getCourseWareFile(url);
        InputStream inputStream = null;
        if (file != null) {
            inputStream = webInstertJs.readFile(url, file);
        }
        if (inputStream == null) {
            inputStream = webInstertJs.httpRequest(url);
        }
        if (inputStream != null) {
            String extensionsss = MimeTypeMap.getFileExtensionFromUrl(url
                    .toLowerCase());
            String mimeTypess = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extensionsss);
            ExamWrapInputStream wrapInputStream = new ExamWrapInputStream(webView.getContext(), inputStream);
            WebResourceResponse webResourceResponse = new WebResourceResponse(
                    mimeTypess, "", wrapInputStream);
            webResourceResponse.setResponseHeaders(header);
            return webResourceResponse;
        }
        return null;
    }

    /**
     * Returns null both when the URL has no courseware_pages key and when the resolved file does
     * not exist.
     */
    private File getCourseWareFile(String loadUrl) {
        File file = null;
        int keyLength = loadUrl.indexOf(coursewarePages);
        if (keyLength != -1) {
            // Everything after the key and before "?" is the path relative to the cache root; for
            // example "/a/b.js?v=2" becomes "/a/b.js".
            String url = loadUrl.substring(keyLength + coursewarePages.length());
            int index = url.indexOf("?");
            if (index != -1) {
                url = url.substring(0, index);
            }
            file = childOf(mMorecacheout, url);
            if (file == null) {
                return null;
            }
            logger.d("getCourseWareFile:file=" + file + ",file=" + file.exists());
            if (!file.exists()) {
                return null;
            }
        }
        return file;
    }

    /**
     * 从本地缓存中返回请求的文件
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        File file;
        int keyLength = url.indexOf(coursewarePages);
        if (keyLength != -1) {
            // A courseware_pages URL is resolved only here; the MathJax, katex and registered
            // resolvers are not tried for it.
            file = getCourseWarePagesFileName(url, coursewarePages, keyLength);
            logger.d("shouldInterceptRequest:file=" + file + ",file=" + (file != null && file.exists()));
        } else {
            file = null;
            keyLength = url.indexOf(mathJax);
            if (keyLength != -1) {
                file = getMathJaxFileName(url, keyLength);
            } else {
                keyLength = url.indexOf(katex);
                if (keyLength == -1) {
                    File file2;
                    for (int i = 0; i < this.interceptRequests.size(); i++) {
                        file2 = this.interceptRequests.get(i).shouldInterceptRequest(webView, url);
                        if (file2 != null) {
                            file = file2;
                            break;
                        }
                    }
                } else {
                    file = getkatexFileName(url, keyLength);
                }
            }
            // The last path segment is computed only for the debug log below.
            int lastIndex = url.lastIndexOf("/");
            String name;
            if (lastIndex != -1) {
                name = url.substring(lastIndex);
            } else {
                name = url;
            }
            logger.d("shouldInterceptRequest:file2=" + (file == null ? "null" : file.getName()) + ",name=" + name + ",file=" + (file != null ? file.exists() : "null"));
        }
        if (file != null && file.exists()) {
            try {
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("url", url);
                stringHashMap.put("filepath", file.getPath());
                stringHashMap.put("filelength", "" + file.length());
                // Analytics failures are caught so they cannot stop the cached file from being
                // served.
                UmsAgentManager.umsAgentDebug(mContext, eventId, stringHashMap);
            } catch (Exception e) {
            }
            try {
                // A zero-length cached file is not served; null is returned and the WebView loads
                // the URL normally.
                if (file.length() > 0) {
                    InputStream inputStream = new FileInputStream(file);

                    String extension = com.tencent.smtt.sdk.MimeTypeMap.getFileExtensionFromUrl(url
                            .toLowerCase());
                    String mimeType = com.tencent.smtt.sdk.MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(extension);

                    // The FileInputStream is handed to the response for the WebView to read.
                    WebResourceResponse response = new WebResourceResponse(mimeType, "", inputStream);
                    // 取消跨域要添加http请求头
                    response.setResponseHeaders(header);
                    Log.e("Duncan", "artsload");
                    return response;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private File getCourseWarePagesFileName(String url, String key, int keyLength) {
        url = url.substring(keyLength + key.length());
        int index = url.indexOf("?");
        if (index != -1) {
            url = url.substring(0, index);
        }
        return childOf(mMorecacheout, url);
    }

    /**
     * Rejects any child whose canonical path lies outside base. For example, "/../../x" resolves
     * above mMorecacheout and gives null. A trailing separator is added to the prefix so that a
     * sibling such as base + "2" does not pass the check. Failure to canonicalise also gives null.
     */
    private File childOf(File base, String child) {
        if (base == null) {
            return null;
        }
        File file = new File(base, child);
        try {
            String rootPath = (base != null ? base : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (path.equals(rootPath) || path.startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 取MathJax之后、参数之前的路径，对应公共缓存目录中的文件
     */
    private File getMathJaxFileName(String url, int keyLength) {
        int index = url.indexOf("?");
        int start = Math.min(keyLength + mathJax.length() + 1, url.length());
        String urlmath;
        if (index < start) {
            urlmath = url.substring(start);
        } else {
            urlmath = url.substring(start, index);
        }
        return childOf(mPublicCacheout, urlmath);
    }

    private File getkatexFileName(String url, int keyLength) {
        int index = url.indexOf("?");
        int start = Math.min(keyLength + katex.length() + 1, url.length());
        String urlmath;
        if (index < start) {
            urlmath = url.substring(start);
        } else {
            urlmath = url.substring(start, index);
        }
        // A percent-encoded "@" is decoded so the path matches a file name that contains a literal
        // "@".
        urlmath = urlmath.replace("%40", "@");
        return childOf(mPublicCacheout, urlmath);
    }

    /**
     * Serves middle-school courseware animation and asset files from the APK assets. The text
     * after the ZhongXueKeJian key, query string included, is appended to the asset folder path. A
     * missing asset raises IOException, which is logged before the method returns null.
     */
    public WebResourceResponse interceptZhongXueKeJian(String url) {
        int index = url.indexOf(zhongXueKeJian);
        boolean isAssets = url.contains("animations") || url.contains("assets");
        if (index != -1 && isAssets) {
            String fileSub = url.substring(index + zhongXueKeJian.length());
            try {
                String fileName = "newcourse_result/sec/middleSchoolCourseware" + fileSub;
                InputStream inputStream = mContext.getAssets().open(fileName);

                String extension = com.tencent.smtt.sdk.MimeTypeMap.getFileExtensionFromUrl(url
                        .toLowerCase());
                String mimeType = com.tencent.smtt.sdk.MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
                ExamWrapInputStream wrapInputStream = new ExamWrapInputStream(mContext, inputStream);
                WebResourceResponse response = new WebResourceResponse(mimeType, "", wrapInputStream);
                // 取消跨域要添加http请求头
                response.setResponseHeaders(header);
                logger.d("interceptZhongXueKeJian:fileName=" + fileName);
                return response;
            } catch (IOException e) {
                logger.d("interceptZhongXueKeJian:fileSub=" + fileSub);
            }
        }
        return null;
    }

    /**
     * Inner, non-static resolver so it can use childOf and mMorecacheout. It takes part only after
     * being passed to add(), and it returns null when the URL has an XESlides key but no cached
     * file exists.
     */
    public class FutureCourse implements InterceptRequest {

        @Override
        public File shouldInterceptRequest(WebView webView, String url) {
            File file = null;
            int keyLength = url.indexOf(XESlides);
            if (keyLength != -1) {
                String urlParam = url.substring(keyLength + XESlides.length());
                int index = urlParam.indexOf("?");
                if (index != -1) {
                    urlParam = urlParam.substring(0, index);
                }
                file = childOf(mMorecacheout, urlParam);
                if (file == null) {
                    return null;
                }
                logger.d("FutureCourse:Intercept:file=" + file + ",file=" + file.exists());
                if (!file.exists()) {
                    return null;
                }
            }
            return file;
        }
    }
}
