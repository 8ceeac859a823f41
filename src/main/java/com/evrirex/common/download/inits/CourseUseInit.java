/*
 * Preloads one live's courseware on a background thread: intialize starts an InitThread that
 * fetches the preload list with retries, parses it into CourseV2Task downloads and hands them to
 * the download queue as course-user tasks. Each file's destination comes from the
 * DownloadFiler.getCoursewareV2* methods, and zips are marked for unpacking. The liveId and
 * preloadUrl setters (and setModeChange) must be called before intialize, which compares them with
 * the last run to skip a repeat load. Only one InitThread is kept; a new one cancels the old, and
 * onRelease cancels it.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.IBusinessTaskType;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.CourseV2Task;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preloads the courseware of the live the user enters: reads the courseware list at the preload
 * url the live room hands over, and downloads each courseware's files into its dir
 * (DownloadFiler.getCoursewareV2*), where the live pages and the offline download find them.
 * <p>
 * The list: {"hosts": {"cdns": [...]}, "lists": [{"planId", "coursewares": [{"coursewareId",
 * "assetUrl", "assetMd5", "jssdk": {"jssdkZipUrl", "jssdkZipMd5"}, "projectUrl", "projectMd5",
 * "fontsUrls": [{"fontUrl", "fontMd5"}]}], "infos": [{"coursewareId", "signalling",
 * "isTemplate", "templateUrl", "templateMd5"}]}]}. Relative urls are fetched from the cdns. An
 * asset file already on disk adds the files and zips it lists ({"assets": [{"asset": "{\"file\":
 * [{url, md5}], \"zip\": [{url, md5}]}"}]}).
 */
public class CourseUseInit extends DownloadInit {

    /**
     * Attempts per list fetch; each failed attempt, the last included, sleeps RETRY_DELAY ms, so a
     * fetch that never succeeds takes at least 6 s.
     */
    private static final int MAX_RETRY = 3;
    private static final int RETRY_DELAY = 2000;
    /**
     * The "signalling" and "isTemplate" fields are compared as strings against this value.
     */
    private static final String FLAG_ON = "1";

    private String liveId;
    private String preloadUrl;
    private boolean modeChange;
    /**
     * liveId and preloadUrl joined by "|", from the last load started; used to skip a repeated
     * intialize.
     */
    private String loadedKey;
    private InitThread initThread;

    public CourseUseInit(Context context) {
        super(context);
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setPreloadUrl(String preloadUrl) {
        this.preloadUrl = preloadUrl;
    }

    /**
     * A mode change loads the list again even for the live already loaded.
     */
    public void setModeChange(boolean modeChange) {
        this.modeChange = modeChange;
    }

    @Override
    public void intialize() {
        // parseInt below needs a digits-only liveId; a missing id or url starts nothing and leaves
        // any running load as it is.
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(preloadUrl) || !TextUtils.isDigitsOnly(liveId)) {
            return;
        }
        String key = liveId + "|" + preloadUrl;
        if (initThread != null) {
            // Same live and url, no mode change, and no failed fetch means the running or finished
            // load stands; failed is only set once the fetch ends, so a load still fetching is
            // also kept.
            if (!modeChange && key.equals(loadedKey) && !initThread.failed) {
                return;
            }
            // Any other case replaces the load: the old thread is cancelled before the new one
            // starts, so the two never both queue tasks.
            initThread.cancle();
        }
        loadedKey = key;
        initThread = new InitThread(Integer.parseInt(liveId), preloadUrl);
        initThread.setName("CourseUseInit_InService");
        initThread.start();
    }

    @Override
    public void onRelease() {
        // Clearing the field makes the next intialize start a fresh load even for the same key.
        if (initThread != null) {
            initThread.cancle();
            initThread = null;
        }
    }

    private class InitThread extends Thread {
        private final int planId;
        private final String url;
        /**
         * Both flags are volatile because the outer class reads and writes them from other
         * threads.
         */
        private volatile boolean cancled = false;
        private volatile boolean failed = false;

        InitThread(int planId, String url) {
            this.planId = planId;
            this.url = url;
        }

        void cancle() {
            cancled = true;
            // SystemClock.sleep does not throw on interrupt, so the retry loop ends through its
            // cancled check.
            interrupt();
        }

        @Override
        public void run() {
            JSONObject list = getList();
            // A null list marks the load failed, which lets the next intialize with the same key
            // retry it.
            failed = list == null;
            if (list == null || cancled) {
                return;
            }
            List<DownloadTask> downloads = new ArrayList<>();
            try {
                // An exception stops parsing part way, but tasks added before it are still queued
                // below.
                parseList(list, downloads);
            } catch (Exception e) {
                DownloadLogger.debug_courseInitFatal(e, url, 0);
            }
            ResourcesPrinter.print("CourseUseInit:planId=" + planId + " tasks=" + downloads.size());
            // Checked again after parsing so a load cancelled meanwhile queues nothing.
            if (cancled) {
                return;
            }
            setDownloads(downloads);
            addTask2Download(downloads, IBusinessTaskType.TASK_TYPE.TASK_TYPE_COURSE_USER);
        }

        private JSONObject getList() {
            for (int retry = 0; retry < MAX_RETRY && !cancled; retry++) {
                try {
                    // Empty content counts as a failed try, like an exception, and leads to the
                    // delay and another try.
                    String content = urlRequest(url, false);
                    if (!TextUtils.isEmpty(content)) {
                        return new JSONObject(content);
                    }
                } catch (Exception e) {
                    // The retry index goes to the log so each attempt can be told apart.
                    DownloadLogger.debug_courseInitFatal(e, url, retry);
                }
                SystemClock.sleep(RETRY_DELAY);
            }
            return null;
        }

        private void parseList(JSONObject object, List<DownloadTask> downloads) throws Exception {
            JSONObject hosts = object.optJSONObject("hosts");
            JSONArray cdnArray = hosts != null ? hosts.optJSONArray("cdns") : null;
            String[] cdns = null;
            // cdns stays null when "hosts" or "cdns" is missing or empty; relative urls then get
            // no hosts.
            if (cdnArray != null && cdnArray.length() > 0) {
                cdns = new String[cdnArray.length()];
                for (int i = 0; i < cdns.length; i++) {
                    cdns[i] = cdnArray.getString(i);
                }
            }
            JSONArray lists = object.optJSONArray("lists");
            int length = lists != null ? lists.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject plan = lists.getJSONObject(i);
                // A plan without "planId" falls back to this load's live id, deciding which course
                // dir its files go in.
                int id = plan.optInt("planId", planId);
                JSONArray coursewares = plan.optJSONArray("coursewares");
                int count = coursewares != null ? coursewares.length() : 0;
                for (int j = 0; j < count; j++) {
                    parseCourseware(id, coursewares.getJSONObject(j), cdns, downloads);
                }
                JSONArray infos = plan.optJSONArray("infos");
                int infoCount = infos != null ? infos.length() : 0;
                for (int j = 0; j < infoCount; j++) {
                    JSONObject info = infos.getJSONObject(j);
                    String templateUrl = info.optString("templateUrl");
                    // A template is fetched only when "signalling" and "isTemplate" are both "1"
                    // and a url is given; it is a zip unpacked under the courseware's dir at the
                    // url's parent path.
                    if (FLAG_ON.equals(info.optString("signalling")) && FLAG_ON.equals(info.optString("isTemplate"))
                            && !TextUtils.isEmpty(templateUrl)) {
                        String coursewareId = info.optString("coursewareId");
                        add(downloads, templateUrl, info.optString("templateMd5"), true, cdns,
                                DownloadFiler.getCoursewareV2Dir(id, coursewareId, templateUrl));
                    }
                }
            }
        }

        private void parseCourseware(int id, JSONObject courseware, String[] cdns, List<DownloadTask> downloads)
                throws Exception {
            String coursewareId = courseware.optString("coursewareId");
            String assetUrl = courseware.optString("assetUrl");
            if (!TextUtils.isEmpty(assetUrl)) {
                // The asset list is queued first, then read from disk below, so files it names
                // only join once an earlier load has stored it.
                String assetPath = DownloadFiler.getCoursewareV2UrlDownloaded(id, coursewareId, assetUrl);
                add(downloads, assetUrl, courseware.optString("assetMd5"), false, cdns, assetPath);
                parseAsset(id, coursewareId, assetPath, cdns, downloads);
            }
            JSONObject jssdk = courseware.optJSONObject("jssdk");
            if (jssdk != null) {
                String zipUrl = jssdk.optString("jssdkZipUrl");
                if (!TextUtils.isEmpty(zipUrl)) {
                    // The js sdk zip goes to the common dir shared by all lives, not the
                    // courseware's own dir.
                    add(downloads, zipUrl, jssdk.optString("jssdkZipMd5"), true, cdns,
                            DownloadFiler.getCoursewareV2DirCommon(zipUrl));
                }
            }
            String projectUrl = courseware.optString("projectUrl");
            if (!TextUtils.isEmpty(projectUrl)) {
                add(downloads, projectUrl, courseware.optString("projectMd5"), false, cdns,
                        DownloadFiler.getCoursewareV2UrlDownloaded(id, coursewareId, projectUrl));
            }
            JSONArray fonts = courseware.optJSONArray("fontsUrls");
            int fontCount = fonts != null ? fonts.length() : 0;
            for (int i = 0; i < fontCount; i++) {
                JSONObject font = fonts.getJSONObject(i);
                String fontUrl = font.optString("fontUrl");
                if (!TextUtils.isEmpty(fontUrl)) {
                    // Fonts are stored by file name alone in the shared fonts dir.
                    add(downloads, fontUrl, font.optString("fontMd5"), false, cdns,
                            DownloadFiler.getCoursewareV2Font(fontUrl));
                }
            }
        }

        /**
         * The files an asset list names; only an asset downloaded before is read.
         */
        private void parseAsset(int id, String coursewareId, String assetPath, String[] cdns,
                                List<DownloadTask> downloads) throws Exception {
            File assetFile = new File(assetPath);
            if (!assetFile.exists()) {
                return;
            }
            String content = XesFileUtils.readFile2String(assetFile, "utf-8");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Each "asset" value is itself a JSON string and is parsed a second time below.
            JSONArray assets = new JSONObject(content).optJSONArray("assets");
            int count = assets != null ? assets.length() : 0;
            for (int i = 0; i < count; i++) {
                String asset = assets.getJSONObject(i).optString("asset");
                if (TextUtils.isEmpty(asset)) {
                    continue;
                }
                JSONObject resource = new JSONObject(asset);
                JSONArray files = resource.optJSONArray("file");
                int fileCount = files != null ? files.length() : 0;
                for (int m = 0; m < fileCount; m++) {
                    JSONObject item = files.getJSONObject(m);
                    String url = item.optString("url");
                    if (isLoadable(url)) {
                        add(downloads, url, item.optString("md5"), false, cdns,
                                DownloadFiler.getCoursewareV2DirWithEnd(id, coursewareId, url));
                    }
                }
                JSONArray zips = resource.optJSONArray("zip");
                int zipCount = zips != null ? zips.length() : 0;
                for (int m = 0; m < zipCount; m++) {
                    JSONObject item = zips.getJSONObject(m);
                    String url = item.optString("url");
                    if (isLoadable(url)) {
                        // Zips are unpacked in the dir of their url's parent path, where their own
                        // name becomes a folder.
                        add(downloads, url, item.optString("md5"), true, cdns,
                                DownloadFiler.getCoursewareV2Dir(id, coursewareId, url));
                    }
                }
            }
        }

        /**
         * Local, inline and loopback references are no downloads.
         */
        private boolean isLoadable(String url) {
            return !TextUtils.isEmpty(url) && !url.startsWith("file:") && !url.startsWith("data:")
                    && !url.contains("127.0.0.1:");
        }

        private void add(List<DownloadTask> downloads, String url, String md5, boolean compress, String[] cdns,
                         String dstPath) {
            // An empty md5 is passed as null rather than "".
            CourseV2Task task = new CourseV2Task(url, TextUtils.isEmpty(md5) ? null : md5, 1, dstPath);
            task.setCompress(compress);
            if (cdns != null && !url.startsWith("http")) {
                task.setCdns(cdns);
            }
            downloads.add(task);
        }
    }
}
