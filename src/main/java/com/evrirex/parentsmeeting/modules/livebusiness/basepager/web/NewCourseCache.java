package com.evrirex.parentsmeeting.modules.livebusiness.basepager.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.download.business.DownloadFiler;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves an H5 courseware from the files downloaded before class: the shared files of all
 * coursewares (common dir) and the files of this class (course dir). The index page and the bridge
 * script go through WebInstertJs. Anything not found locally is left to the network.
 */
public class NewCourseCache {
    /** the courseware comes from the shared files */
    public static final int LOAD_COMMON = 0;
    /** the courseware comes from this class's files */
    public static final int LOAD_COURSE = 1;
    /** the courseware is not downloaded and loads from the network */
    public static final int LOAD_ONLINE = 2;

    private final DLLoggerToDebug mLogger;
    private final WebInstertJs mWebInstertJs;
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private String mCommonDir;
    private String mCourseDir;
    private OnHttpCode mOnHttpCode;
    private int mLocalCount;

    /**
     * @param startTime the class start in seconds (playback), or 0 for now
     */
    public NewCourseCache(Context context, ILiveRoomProvider liveRoomProvider, String planId, String interactId,
                          long startTime) {
        mLogger = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "NewCourseCache");
        mWebInstertJs = new WebInstertJs(context, liveRoomProvider.getDLLogger(), interactId);
        mHeaders.put("Access-Control-Allow-Origin", "*");
        try {
            mCommonDir = DownloadFiler.getCommonDir();
            long time = startTime > 0 ? startTime : System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(planId)) {
                mCourseDir = String.valueOf(DownloadFiler.getCourseDir(time, Integer.parseInt(planId)));
            }
        } catch (Exception e) {
            mLogger.d("init dirs failed: " + e.getMessage());
        }
    }

    public void setOnHttpCode(OnHttpCode onHttpCode) {
        this.mOnHttpCode = onHttpCode;
    }

    /**
     * Where the courseware at url will come from: LOAD_COMMON, LOAD_COURSE or LOAD_ONLINE.
     */
    public int loadCourseWareUrl(String url) {
        mLocalCount = 0;
        if (TextUtils.isEmpty(url)) {
            return LOAD_ONLINE;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (fileIn(mCommonDir, path) != null) {
            return LOAD_COMMON;
        }
        if (fileIn(mCourseDir, path) != null) {
            return LOAD_COURSE;
        }
        return LOAD_ONLINE;
    }

    /**
     * A file of the courseware from the downloaded files, or null to load it from the network.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = getLocalFile(Uri.parse(url));
        if (file == null) {
            return null;
        }
        try {
            WebResourceResponse response = new WebResourceResponse(mimeType(url), "",
                    new WrapInputStream(mLogger, new FileInputStream(file)));
            response.setResponseHeaders(mHeaders);
            mLocalCount++;
            return response;
        } catch (IOException e) {
            mLogger.d("local file failed: " + file + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * The index page with the bridge script added; null when it cannot be fetched.
     */
    public WebResourceResponse interceptIndexRequest(WebView view, String url) {
        InputStream inputStream = mWebInstertJs.httpRequest(url, new AtomicBoolean());
        if (inputStream == null) {
            if (mOnHttpCode != null) {
                mOnHttpCode.onHttpCode(url, -1);
            }
            return null;
        }
        WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", new WrapInputStream(mLogger, inputStream));
        response.setResponseHeaders(mHeaders);
        return response;
    }

    /**
     * The bridge script.
     */
    public WebResourceResponse interceptJsRequest(WebView view, String url) {
        WebResourceResponse response = new WebResourceResponse("application/x-javascript", "utf-8",
                mWebInstertJs.indexStream());
        response.setResponseHeaders(mHeaders);
        return response;
    }

    /**
     * A script error in a downloaded file: the broken file is deleted so that it loads from the
     * network next time.
     *
     * @return the local file the message is about, null when there is none (any more)
     */
    public File onConsoleMessage(WebView webView, ConsoleMessage consoleMessage) {
        if (consoleMessage == null || TextUtils.isEmpty(consoleMessage.sourceId())
                || !consoleMessage.sourceId().startsWith("http")) {
            return null;
        }
        File file = getLocalFile(Uri.parse(consoleMessage.sourceId()));
        if (file != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                && !consoleMessage.sourceId().contains(".html")) {
            mLogger.d("delete broken file: " + file);
            file.delete();
            return null;
        }
        return file;
    }

    public void onProgressChanged(int newProgress) {
        if (newProgress == 100) {
            mLogger.d("loaded, local files=" + mLocalCount);
        }
    }

    private File getLocalFile(Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = fileIn(mCommonDir, path);
        if (file == null) {
            file = fileIn(mCourseDir, path);
        }
        return file;
    }

    /**
     * The existing file at path inside dir; null when there is none or the path leaves dir.
     */
    private static File fileIn(String dir, String path) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(dir, path);
        try {
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!file.getCanonicalPath().startsWith(prefix)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.isFile() && file.length() > 0 ? file : null;
    }

    private static String mimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "js".equals(extension) ? "application/x-javascript" : "application/octet-stream";
        }
        return mimeType;
    }
}
