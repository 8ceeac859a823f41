package com.evrirex.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.download.DownloadUtils;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a downloaded (offline) course keeps its files, under the app's "courseres" folder:
 * <pre>
 * &lt;planId&gt;/signal        the signalling courseware, by url path
 * &lt;planId&gt;/res           pictures and videos, by the md5 of their url
 * &lt;planId&gt;/enter.json    the cached enter answer; preload.json the cached courseware list
 * common, fonts           courseware files all courses share
 * binary/&lt;planId&gt;        the history binary messages (the downloaded zip, unpacked per key)
 * graffiti/&lt;planId&gt;      the graffiti history, the same way
 * post/&lt;planId&gt;          cached request answers of the binary messages
 * temp                    downloads in progress
 * </pre>
 */
public class CourseResourceUtil {

    private static final String ROOT = "courseres";

    private static String root() {
        String path = XesFilePathProvider.getModulePath(ROOT);
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    private static String path(String... parts) {
        StringBuilder builder = new StringBuilder(root());
        for (String part : parts) {
            builder.append(File.separator).append(part);
        }
        return builder.toString();
    }

    // ---------------- courseware ----------------

    public static String getCourseResDirByPlanId(String planId) {
        return path(planId);
    }

    public static String getSignalCourseWareResDir(String planId) {
        return path(planId, "signal");
    }

    public static String getSignalCourseWareCommonDir() {
        return path("common");
    }

    public static String getSignalCourseWareFontDir() {
        return path("fonts");
    }

    public static String getEnterFilePath(String planId) {
        return path(planId, "enter.json");
    }

    public static String getPreloadDataCacheFileName(String planId) {
        return path(planId, "preload.json");
    }

    /**
     * Where a picture or video of the course is kept.
     */
    public static String getPicCourseFileByPlanIdNonNull(String url, String planId) {
        return path(planId, "res", md5(url) + extension(url));
    }

    /**
     * Like getPicCourseFileByPlanIdNonNull; null for an empty url.
     */
    public static String getPicCourseFileByPlanId(String url, String planId) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return getPicCourseFileByPlanIdNonNull(url, planId);
    }

    /**
     * The downloaded video of the url, or "" when it was not downloaded.
     */
    public static String getVideoCourseFileByPlanId(String url, String planId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = getPicCourseFileByPlanIdNonNull(url, planId);
        return new File(path).exists() ? path : "";
    }

    /**
     * The file a download of the url is written to until it is complete.
     */
    public static String getCourseResTempFile(String url) {
        return path("temp", md5(url) + ".tmp");
    }

    // ---------------- history binary messages ----------------

    public static String getHisBinaryMsgDownloadDir(String planId) {
        return path("binary", planId);
    }

    public static String getHisBinaryMsgFileByPlanId(String planId) {
        return path("binary", planId, planId + ".zip");
    }

    public static String getHisBinaryMsgTempFileByPlanId(String planId) {
        return path("temp", "binary_" + planId + ".zip.tmp");
    }

    public static String getHisBinaryMsgFileByKey(String planId, String key) {
        return path("binary", planId, key);
    }

    public static String getHisBinaryMsgZipByKey(String planId, String key) {
        return path("binary", planId, key + ".zip");
    }

    public static String getPostDataDir(String planId) {
        return path("post", planId);
    }

    /**
     * The cached answer of the binary message request.
     */
    public static String getHisBinaryMsgFilePath(String planId) {
        return path("post", planId, "hisbinary.json");
    }

    /**
     * Unpacks the downloaded history into its folder (one zip per key).
     */
    public static boolean uncompressHisBinaryMsg(String planId) {
        return DownloadUtils.decompressFile(getHisBinaryMsgDownloadDir(planId), getHisBinaryMsgFileByPlanId(planId)) == null;
    }

    // ---------------- graffiti ----------------

    public static String getGraffitiDownloadDir(String planId) {
        return path("graffiti", planId);
    }

    public static String getGraffitiFileByPlanId(String planId) {
        return path("graffiti", planId, planId + ".zip");
    }

    public static String getGraffitiTempFileByPlanId(String planId) {
        return path("temp", "graffiti_" + planId + ".zip.tmp");
    }

    public static String getGraffitiFileByKey(String planId, String key) {
        return path("graffiti", planId, key);
    }

    public static String getGraffitiFileZipByKey(String planId, String key) {
        return path("graffiti", planId, key + ".zip");
    }

    public static boolean uncompressGraffiti(String planId) {
        return DownloadUtils.decompressFile(getGraffitiDownloadDir(planId), getGraffitiFileByPlanId(planId)) == null;
    }

    // ---------------- names ----------------

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * The extension of the url's last path segment, with its dot; "" when it has none.
     */
    private static String extension(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 ? path.substring(dot) : "";
    }
}
