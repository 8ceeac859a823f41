/*
 * Static helpers that map resource URLs to local paths under course resource directories and
 * handle small file chores for downloads. getPath keeps only the URL path, while getPathWithQuery
 * delegates to the common DownloadFiler after turning relative sources into localhost URLs.
 * getPathWithQuerySafe chooses between the two by length. The file helpers create missing parent
 * directories, remove stale temp files, write JSON caches and copy existing files.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.utlis;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * 下载文件操作
 */
@SuppressWarnings({"StaticFieldMayBeFinal", "ResultOfMethodCallIgnored"})
public class DownloadFiler {

    private static final String GET_PARAM = "?";
    private static final String HTTP = "http";
    private static final String SLASH = "/";

    public static final String PLAYBACK_RES_PUBLIC_DIR = CourseResourceUtil.getSignalCourseWareFontDir();
    private static boolean ENABLE_COPY = true;

    private DownloadFiler() {

    }

    /**
     * 根目录地址
     *
     * @return
     */
    public static String getRootCommonPath(int stuCouId) {
        return CourseResourceUtil.getSignalCourseWareResDir(String.valueOf(stuCouId));
    }

    /**
     * jssdk存放位置
     *
     * @return
     */
    public static String getJSSdkDir() {
        return CourseResourceUtil.getSignalCourseWareCommonDir();
    }

    public static String getPreloadDataCacheFileName(String fileName) {
        return CourseResourceUtil.getPreloadDataCacheFileName(fileName);
    }

    /**
     * 获取文件存放路径
     *
     * @param rootDir
     * @param sourceUrl
     * @return
     */
    public static String getPath(String rootDir, String sourceUrl) {
        return rootDir + getValidPath(sourceUrl);
    }

    /**
     * 带参数的文件存储路径，过长时使用不带参数的路径
     *
     * @param rootDir
     * @param sourceUrl
     * @return
     */
    public static String getPathWithQuerySafe(String rootDir, String sourceUrl) {
        String path = getPathWithQuery(rootDir, sourceUrl);
        // Falls back to the query-free path when the query-based one exceeds 127 characters; e.g.
        // a 140-character result is replaced by rootDir plus the bare URL path.
        if (path.length() > 127) {
            return getPath(rootDir, sourceUrl);
        }
        return path;
    }

    /**
     * 获得文件存放路径
     *
     * @param rootDir
     * @param sourceUrl
     * @return
     */
    public static String getPathWithQuery(String rootDir, String sourceUrl) {
        if (sourceUrl.startsWith(HTTP)) {
            return rootDir + com.evrirex.common.download.business.DownloadFiler.makePathWithQuery(Uri.parse
                    (sourceUrl));
        } else {
            String url = "http://localhost:8000";
            if (!sourceUrl.startsWith(SLASH)) {
                url += SLASH + sourceUrl;
            } else {
                url += sourceUrl;
            }
            return rootDir + com.evrirex.common.download.business.DownloadFiler.makePathWithQuery(Uri.parse(url));
        }
    }

    public static String getFontPath(String fontBaseDir, String sourceUrl) {
        String splitUrl = sourceUrl.substring(sourceUrl.lastIndexOf(SLASH));
        if (TextUtils.isEmpty(splitUrl)) {
            return fontBaseDir + sourceUrl;
        } else {
            return fontBaseDir + splitUrl;
        }
    }

    /**
     * 获取临时文件路径，已存在则删除
     *
     * @param tempFile
     * @return
     */
    public static String getTempFile(String tempFile) {
        String file = CourseResourceUtil.getCourseResTempFile(tempFile);
        File tempTarget = new File(file);
        // Deletes an existing temp file, or creates the parent directories of a missing one; the
        // path is returned either way.
        if (tempTarget.exists()) {
            tempTarget.delete();
        } else {
            File parent = tempTarget.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        return file;
    }

    public static void fileMkdirs(File file) {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * json数据写入到文件方法
     *
     * @param json
     * @param fileName
     */
    public static void saveJson(String json, String fileName) {
        FileOutputStream fos = null;
        try {
            File file = new File(DownloadFiler.getPreloadDataCacheFileName(fileName));
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so each call replaces the whole cache
            // content. Errors are only printed, so callers cannot tell whether the write
            // succeeded.
            fos = new FileOutputStream(file);
            fos.write(json.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取URl 文件存放路径
     *
     * @param url
     * @return
     */
    private static String getValidPath(String url) {
        if (url.startsWith(HTTP)) {
            URI uri = URI.create(url);
            return uri.getPath();
        } else {
            if (url.contains(GET_PARAM)) {
                return url.substring(0, url.indexOf(GET_PARAM));
            }
        }
        return url;
    }

    /**
     * 文件存在
     *
     * @param dest
     * @param src
     * @return
     */
    public static boolean fileExist(String dest, String src) {
        // Returns true for a non-empty destination. A missing destination gets its directories
        // and, with ENABLE_COPY set, a copy of a non-empty src. A destination that exists but is
        // empty returns false.
        File destFile = new File(dest);
        if (destFile.exists() && destFile.length() > 0) {
            return true;
        }
        if (!destFile.exists()) {
            fileMkdirs(destFile);
            if (ENABLE_COPY) {
                File res = new File(src);
                if (res.exists() && res.length() > 0) {
                    return XesFileUtils.copyFile(res, destFile);
                }
            }
        }
        return false;
    }
}
