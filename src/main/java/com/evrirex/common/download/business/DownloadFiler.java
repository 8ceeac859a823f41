package com.evrirex.common.download.business;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ResourcesDetail;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Where the download service and the live classes keep their files, under the app's external
 * files dir (internal files dir when there is no external storage):
 * <pre>
 * download/resources/&lt;module&gt;/&lt;module&gt;   a resource or configure module (the zip holds the
 *                                        folder &lt;module&gt; and is unpacked one level up)
 * download/resources/&lt;module&gt;.ver       the version the module was unpacked from
 * download/resources/.downloads/&lt;md5&gt;   module archives while they download
 * download/downloads/&lt;md5&gt;              other archives while they download
 * download/coursewares/&lt;yyyyMMdd&gt;/&lt;liveId&gt;/&lt;coursewareId&gt;/&lt;url path&gt;   courseware of a live
 * download/coursewares/common, fonts    courseware files shared by all lives
 * </pre>
 */
public class DownloadFiler {

    private static final String ROOT = "download";
    private static final String VERSION_SUFFIX = ".ver";
    private static final String DATE_FORMAT = "yyyyMMdd";

    private static Context sContext;
    private static File rootDir;

    public static void intialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File base = sContext.getExternalFilesDir(null);
        if (base == null) {
            base = sContext.getFilesDir();
        }
        rootDir = new File(base, ROOT);
    }

    private static File getRoot() {
        return rootDir;
    }

    private static String dir(String name) {
        File file = new File(getRoot(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * The app's version name; resource configs are published per app version.
     */
    public static String getAppVersion() {
        return AppUtils.getAppVersionName(sContext);
    }

    // ---------------- modules ----------------

    public static String getLottieDir() {
        return dir("resources");
    }

    public static String getResourceDir(String module) {
        return getLottieDir() + File.separator + module + File.separator + module;
    }

    public static String downloadPath(String md5) {
        return dir("resources" + File.separator + ".downloads") + File.separator + md5;
    }

    /**
     * The version a module was unpacked from, "" when it was never unpacked.
     */
    public static String getVersionText(String module) {
        File file = new File(getLottieDir(), module + VERSION_SUFFIX);
        if (!file.exists()) {
            return "";
        }
        String text = XesFileUtils.readFile2String(file, "utf-8");
        return text == null ? "" : text.trim();
    }

    public static void setVersionText(String module, String version) {
        XesFileUtils.writeFileFromString(new File(getLottieDir(), module + VERSION_SUFFIX), version, false);
    }

    /**
     * A developer puts a module's own build in place by hand: a file named &lt;module&gt;.debug in
     * the external storage root keeps the download service away from it.
     */
    public static boolean debugModule(String module) {
        File storage = Environment.getExternalStorageDirectory();
        return storage != null && new File(storage, module + ".debug").exists();
    }

    /**
     * The module's files are in place for this app version.
     */
    public static boolean isAttachReady(String project) {
        if (ResourcesDetail.isSubFileReady(project)) {
            return true;
        }
        if (!AppConfig.isPulish && debugModule(project)) {
            return true;
        }
        if (!new File(getResourceDir(project)).exists()) {
            return false;
        }
        if (getAppVersion().equals(getVersionText(project)) && ResourcesDetail.checkSubFiles(project, "attach")) {
            ResourcesDetail.subFileReady(project);
            return true;
        }
        return false;
    }

    // ---------------- business files ----------------

    public static String getDownloads(String md5) {
        return dir("downloads") + File.separator + md5;
    }

    public static String getDownloadsDir() {
        return dir("downloads");
    }

    public static String getBackDownloads(String name) {
        return dir("backdownloads") + File.separator + name;
    }

    public static String getCorrectDownloaded(String md5) {
        return dir("correct") + File.separator + md5;
    }

    public static String getBarrageDownloaded(String md5) {
        return dir("barrage") + File.separator + md5;
    }

    public static String getRecordSkinDir() {
        return dir("recordskin");
    }

    public static String getExamInfoDir() {
        return dir("examinfo");
    }

    public static String getExamInfoDir(String examId) {
        return getExamInfoDir() + File.separator + examId;
    }

    // ---------------- ai praise voices and videos, per play dir ----------------

    public static String getStuNameDir(String playDir) {
        return aiPraiseDir(playDir, "stuname");
    }

    public static String getPraiseVideoDir(String playDir) {
        return aiPraiseDir(playDir, "praise");
    }

    public static String getEncourageDir(String playDir) {
        return aiPraiseDir(playDir, "encourage");
    }

    public static String getPartRightDir(String playDir) {
        return aiPraiseDir(playDir, "partright");
    }

    public static String get1v1SpeakVideoDir(String playDir) {
        return aiPraiseDir(playDir, "speak");
    }

    private static String aiPraiseDir(String playDir, String kind) {
        return dir("aipraise") + File.separator + playDir + File.separator + kind;
    }

    // ---------------- courseware ----------------

    public static String getCoursewaresDir() {
        return dir("coursewares");
    }

    /**
     * Files shared by the courseware of all lives (js sdk and the like).
     */
    public static String getCommonDir() {
        return dir("coursewares" + File.separator + "common");
    }

    public static String getSignalCourseWareFontDir() {
        return dir("coursewares" + File.separator + "fonts");
    }

    /**
     * The dir of one live's courseware, under the day the live begins.
     *
     * @param beginTime start of the live in seconds
     */
    public static File getCourseDir(long beginTime, int liveId) {
        String day = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(beginTime * 1000));
        return new File(getCoursewaresDir() + File.separator + day + File.separator + liveId);
    }

    /**
     * The newest day dir that holds the live's courseware; today's when none does.
     */
    private static File findCourseDir(int planId) {
        String[] days = new File(getCoursewaresDir()).list();
        if (days != null) {
            Arrays.sort(days, Collections.<String>reverseOrder());
            for (String day : days) {
                if (day.length() == DATE_FORMAT.length() && TextUtils.isDigitsOnly(day)) {
                    File dir = new File(getCoursewaresDir() + File.separator + day, String.valueOf(planId));
                    if (dir.exists()) {
                        return dir;
                    }
                }
            }
        }
        return getCourseDir(System.currentTimeMillis() / 1000, planId);
    }

    /**
     * Where a courseware file is stored: its url path under the courseware's dir.
     */
    public static String getCoursewareV2UrlDownloaded(int planId, String coursewareId, String url) {
        return new File(findCourseDir(planId), coursewareId).getPath() + urlPath(url);
    }

    /**
     * Like getCoursewareV2UrlDownloaded, for a file whose query is part of its name.
     */
    public static String getCoursewareV2DirWithEnd(int planId, String coursewareId, String url) {
        return new File(findCourseDir(planId), coursewareId).getPath() + makePathWithQuery(toUri(url));
    }

    /**
     * The dir a courseware zip is unpacked in (the zip's own name becomes a folder in it).
     */
    public static String getCoursewareV2Dir(int planId, String coursewareId, String url) {
        return new File(findCourseDir(planId), coursewareId).getPath() + parentPath(url);
    }

    /**
     * The dir a zip shared by all courseware (the js sdk) is unpacked in.
     */
    public static String getCoursewareV2DirCommon(String url) {
        return getCommonDir() + parentPath(url);
    }

    /**
     * Fonts are found by their file name alone.
     */
    public static String getCoursewareV2Font(String url) {
        String path = urlPath(url);
        return getSignalCourseWareFontDir() + path.substring(path.lastIndexOf('/'));
    }

    /**
     * The uri's path with its query kept in the last name: "/a/b.js?v=1" gives "/a/b.js_v%3D1".
     */
    public static String makePathWithQuery(Uri uri) {
        String path = uri.getPath();
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return path;
        }
        return path + "_" + Uri.encode(query);
    }

    private static Uri toUri(String url) {
        if (url.startsWith("http")) {
            return Uri.parse(url);
        }
        return Uri.parse("http://localhost" + (url.startsWith("/") ? "" : "/") + url);
    }

    /**
     * The path of an absolute url, or a relative url without its query; always starts with "/".
     */
    private static String urlPath(String url) {
        String path;
        if (url.startsWith("http")) {
            path = URI.create(url).getPath();
        } else {
            int query = url.indexOf('?');
            path = query >= 0 ? url.substring(0, query) : url;
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    private static String parentPath(String url) {
        String path = urlPath(url);
        return path.substring(0, path.lastIndexOf('/'));
    }
}
