/*
 * Answers WebView resource requests from local files instead of the network. Each request path is
 * looked up in the common directory, then the courseware directory, then by file name alone in the
 * font directory. Whether those directories come from CourseResourceUtil or DownloadFiler depends
 * on OfflineLoader.isLocal. init must run before requests arrive, because the lookups use the
 * directories it sets. Console messages from page scripts can also map back to the local file, and
 * a failing script's copy is deleted.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.WrapInputStream;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.IDataProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.OfflineLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 信令webview资源管理
 *
 */

public class SignalH5Resource {
    String commonDir;
    private String courseWareDir;
    private String fontDir;

    private static final String TAG = "SignalH5Resource";
    private boolean isLocal = false;
    DLLoggerToDebug logToFile;
    /**
     * Added to every locally served response; it allows any origin, so the page's cross-origin
     * fetches accept the local copies.
     */
    protected HashMap<String, String> header;

    public SignalH5Resource(Context context, IDataProvider testInterface) {
        header = new HashMap<>();
        header.put("Access-Control-Allow-Origin","*");
        isLocal = OfflineLoader.isLocal(context);
        logToFile=new DLLoggerToDebug(testInterface.getDLLogger(), "SignalH5Resource");
    }

    public void init(String courseId, String resourceDir, long beginTime) {
        if (isLocal) {
            commonDir = CourseResourceUtil.getSignalCourseWareCommonDir();
            fontDir = CourseResourceUtil.getSignalCourseWareFontDir();
            courseWareDir = CourseResourceUtil.getSignalCourseWareResDir(courseId);
        } else {
            commonDir = DownloadFiler.getCommonDir();
            fontDir = DownloadFiler.getSignalCourseWareFontDir();
            if(beginTime>0){
                // Integer.parseInt throws for a courseId that is not numeric, and that exception
                // reaches the caller of init.
                courseWareDir = DownloadFiler.getCourseDir(beginTime, Integer.parseInt(courseId)) + File.separator + resourceDir;
            }else {
                // With no positive beginTime, the current time in seconds (milliseconds divided by
                // 1000) picks the course directory.
                courseWareDir = DownloadFiler.getCourseDir(new Date().getTime() / 1000, Integer.parseInt(courseId)) + File.separator + resourceDir;
            }
        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        WrapInputStream is = null;
        String extension;
        String mimeType = "";
        Uri uri = request.getUrl();
        if (uri != null) {
            String uriStr = uri.toString();
            String url = uriStr.toLowerCase();
            XesLog.dt(TAG, "InterceptRequest:" + uri.toString());
            File file = getLocalFile(uri);
            // Returning null at the end lets the WebView load the request normally. That happens
            // when no local file matches or the file stream cannot be opened.
            if (file != null && file.exists()) {
                try {
                    extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    // The extension comes from the lower-cased URL. An unknown extension can leave
                    // mimeType null.
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    is = new WrapInputStream(logToFile,new FileInputStream(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (is != null) {
                    WebResourceResponse res = new WebResourceResponse(mimeType, "", is);
                    res.setResponseHeaders(header);
                    return res;
                }
            }

        }

        return null;
    }
    public File onConsoleMessage(ConsoleMessage consoleMessage) {
        if(consoleMessage==null){
            return null;
        }
        try {
            File localFile = null;
            if (!TextUtils.isEmpty(consoleMessage.sourceId()) && consoleMessage.sourceId().startsWith("http")) {
                // Release builds only act on ERROR messages; other builds look up the file for
                // every level.
                if (!AppConfig.isPulish || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Uri sourceUri = Uri.parse(consoleMessage.sourceId());
                    localFile = getLocalFile(sourceUri);
                    //当js拦截错误时删除错误js文件
                    if (!consoleMessage.sourceId().contains(".html") && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                        if (localFile != null) {
                            localFile.delete();
                        }
                    }
                }
                if (localFile != null && localFile.exists()) {
                    return localFile;

                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private File getLocalFile(Uri uri) {
        File file = null;
        if (uri != null) {
            try {
                file = getFileByPath(uri.getPath());
                // When the plain path misses and the URL has a query, a second path derived from
                // the whole URI by DownloadFiler.makePathWithQuery is tried.
                if (file == null && uri.getQuery() != null) {
                    String pathWithQuery = DownloadFiler.makePathWithQuery(uri);
                    file = getFileByPath(pathWithQuery);
                    if (file != null && file.exists()) {
                        XesLog.dt(TAG, "命中了带query的资源拦截" + file.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private File getFileByPath(String path) {
        if (path != null) {
            File resourceFile;
            resourceFile = fileInside(commonDir, path);
            if (resourceFile != null && resourceFile.isFile() && resourceFile.exists()) {
                return resourceFile;
            }
            resourceFile = fileInside(courseWareDir, path);
            if (resourceFile != null && resourceFile.isFile() && resourceFile.exists()) {
                return resourceFile;
            }

            // Fonts are matched by the last path segment, kept with its leading slash. For
            // example, /a/b/f.ttf gives /f.ttf, which resolves to fontDir/f.ttf. A path with no
            // slash makes substring(-1) throw; getLocalFile catches that and returns null.
            String fileName = path.replaceAll("\\\\", "");
            fileName = fileName.substring(fileName.lastIndexOf("/"));
            resourceFile = fileInside(fontDir, fileName);
            if (resourceFile != null && resourceFile.isFile() && resourceFile.exists()) {
                return resourceFile;
            }
        }
        return null;
    }

    /**
     * Resolves path under base and returns it only if the canonical result stays at or inside
     * base. For example, base /d/common with path /../x resolves to /d/x and gives null.
     */
    private static File fileInside(String base, String path) {
        File file = new File(base, path);
        try {
            String basePath = new File(base, "").getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /d/common2 from matching the prefix
            // /d/common.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (filePath.equals(basePath) || filePath.startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
