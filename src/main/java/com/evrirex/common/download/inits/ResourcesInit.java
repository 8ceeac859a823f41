/*
 * Fetches two JSON documents for the current app version: a detail listing each project's files
 * with md5 values, and a config giving each project's base package and upgrades. InitThread
 * obtains the detail first and then the config, each retrying every 2 s on alternating hosts until
 * success or cancellation. It then matches both by the project names from
 * ModuleConfig.getAllProjects and builds one ResourceTask per project present in the config. The
 * tasks get priority 20, are stored with setDownloads and are started by addTask2Download under
 * the type "Resource".
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.HttpConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.ResourceTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.framework.config.AppSDkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesInit extends DownloadInit {
    public ResourcesInit(Context context) {
        super(context);
    }

    /**
     * Non-null only between intialize and onRelease, so at most one worker runs per instance.
     */
    private InitThread initThread;

    @Override
    public void intialize() {
        if (this.initThread == null) {
            this.initThread = new InitThread();
            this.initThread.setName("InitThread_InService");
            this.initThread.start();
        }
    }

    @Override
    public void onRelease() {
        if (this.initThread != null) {
            this.initThread.cancle();
            this.initThread = null;
        }
    }

    /**
     * The path is the host, then "release" for oss or "resources" for xes followed by
     * AppSDkInfo.getShenDunId() and a slash, then the app version and config.txt with an hourly t
     * query.
     */
    public static String getConfigUrl(boolean isOss) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String configUrl;
        String release = "release" + AppSDkInfo.getShenDunId();
        String resources = "resources" + AppSDkInfo.getShenDunId();
        release = release + "/";
        resources = resources + "/";
        if (isOss) {
            configUrl = HttpConfig.oss + release;
        } else {
            configUrl = HttpConfig.xesurl_v3 + resources;
        }
        configUrl += DownloadFiler.getAppVersion() + "/" + "config.txt" + "?t=" + format.format(curDate);
        return configUrl;
    }

    /**
     * Same path scheme as getConfigUrl; isGzip picks detail.gzip.txt, which urlRequest must then
     * gunzip, instead of plain detail.txt.
     */
    public static String getDetailUrl(boolean isOss, boolean isGzip) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String detailUrl;
        String release = "release" + AppSDkInfo.getShenDunId();
        String resources = "resources" + AppSDkInfo.getShenDunId();
        release = release + "/";
        resources = resources + "/";
        if (isOss) {
            detailUrl = HttpConfig.oss + release;
        } else {
            detailUrl = HttpConfig.xesurl_v3 + resources;
        }
        String detailFile = isGzip ? "detail.gzip.txt" : "detail.txt";
        detailUrl += DownloadFiler.getAppVersion() + "/" + detailFile + "?t=" + format.format(curDate);
        return detailUrl;
    }

    private class InitThread extends Thread {
        private volatile boolean cancled = false;
        /**
         * Milliseconds to wait between failed attempts in both getDetail and getConfig.
         */
        private final int delayed = 2000;

        public void cancle() {
            this.cancled = true;
            this.interrupt();
        }

        /**
         * This name is replaced by intialize before the thread starts.
         */
        public InitThread() {
            this.setName("InitThread");
        }

        @Override
        public void run() {
            // Both calls block; the config is requested only after the detail is obtained, and a
            // null from either (cancellation) ends the run without tasks.
            JSONObject detailObj = getDetail();
            JSONObject configObj = getConfig();
            if (detailObj == null || configObj == null) {
                return;
            }
            long startTime = AnimationUtils.currentAnimationTimeMillis();
            // Only projects listed by ModuleConfig are considered; other names in the config or
            // detail are ignored, and a project without a config entry gets no task.
            String[] projects = ModuleConfig.getAllProjects();
            int length = projects.length;
            List<DownloadTask> downloads = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                String name = projects[i];
                JSONArray detailArray = detailObj.optJSONArray(name);
                JSONObject taskObject = configObj.optJSONObject(name);
                if (taskObject != null) {
                    String baseUrl = taskObject.optString("baseurl");
                    String xesUrl = taskObject.optString("xes_url");
                    String baseMD5 = taskObject.optString("basemd5");
                    long basesize = taskObject.optLong("baselen");
                    JSONObject upgradeObj = taskObject.optJSONObject("upgrades");
                    // Each key of the upgrades object becomes one Upgrade, in the order JSONObject
                    // reports its keys.
                    JSONArray upgradeArray = upgradeObj == null ? null : upgradeObj.names();
                    int upgradeLength = 0;
                    if (upgradeArray != null) {
                        upgradeLength = upgradeArray.length();
                    }
                    ResourceTask.Upgrade[] upgrades = new ResourceTask.Upgrade[upgradeLength];
                    for (int j = 0; j < upgradeLength; j++) {
                        String upName = upgradeArray.optString(j);
                        JSONObject subUpgradeObj = upgradeObj.optJSONObject(upName);
                        // isequal counts as true only for the exact string "true"; any other
                        // value, or a missing field, gives false.
                        boolean isEqual = subUpgradeObj.optString("isequal").equals("true");
                        String url = subUpgradeObj.optString("fileurl");
                        String xes_url = subUpgradeObj.optString("xes_url");
                        String fileMD5 = subUpgradeObj.optString("filemd5");
                        long fileLen = subUpgradeObj.optLong("filelen");
                        ResourceTask.Upgrade upgrade = new ResourceTask.Upgrade(upName, isEqual, url, xes_url, fileMD5, fileLen);
                        upgrades[j] = upgrade;
                    }
                    // A project absent from the detail still gets a task, with empty file and md5
                    // arrays.
                    int detailLength = 0;
                    if (detailArray != null) {
                        detailLength = detailArray.length();
                    }
                    String[] files = new String[detailLength];
                    String[] basemd5s = new String[detailLength];
                    // files[j] and basemd5s[j] describe the same entry: "f" holds the file and "m"
                    // its md5, each read as an empty string when missing.
                    for (int j = 0; j < detailLength; j++) {
                        JSONObject f = detailArray.optJSONObject(j);
                        files[j] = f.optString("f");
                        basemd5s[j] = f.optString("m");
                    }
                    ResourceTask downloadTask = new ResourceTask(name, baseUrl, xesUrl, baseMD5, basesize, upgrades, files, basemd5s);
                    downloads.add(downloadTask);
                }
            }
            ResourcesPrinter.print("parse spend is " + (AnimationUtils.currentAnimationTimeMillis() - startTime));
            setDownloads(downloads);
            // Priority is set before addTask2Download starts the tasks.
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTask task = downloads.get(i);
                task.setPriority(20);
            }
            addTask2Download(downloads, "Resource");
        }

        // Retries until the detail is loaded or the thread is cancelled, alternating between oss and xes hosts.
        public JSONObject getDetail() {
            JSONObject detailJson = null;
            boolean SwithUrl = true;
            int detailRetry = 0;
            while (true) {
                // Even attempts use the oss host and odd attempts the xes host, unless
                // HttpConfig.onlyWx forces xes.
                SwithUrl = (detailRetry % 2) == 0 ? true : false;
                // Re-read on every attempt, so after one gunzip failure later attempts request the
                // uncompressed file. Example: attempt 0 fetches detail.gzip.txt from oss,
                // decompression fails and urlRequest returns null; after 2 s attempt 1 asks the
                // xes host for detail.txt.
                boolean enableGzip = !isGzipError();
                String detailUrl = ResourcesInit.getDetailUrl(!HttpConfig.onlyWx && SwithUrl, enableGzip);
                try {
                    String detailString = urlRequest(detailUrl, enableGzip);
                    // A null or empty body counts as a failed attempt without being parsed.
                    if (!TextUtils.isEmpty(detailString)) {
                        detailJson = new JSONObject(detailString);
                    }
                } catch (Exception e) {
                    DownloadLogger.debug_resInitFatal(e, detailUrl, detailRetry);
                }
                // Cancellation is checked after each request, so a detail parsed in the same pass
                // is still returned.
                if (cancled || isInterrupted()) {
                    break;
                }
                if (detailJson != null) {
                    break;
                }
                SystemClock.sleep(delayed);
                // Logged only for attempts that failed and were not cancelled.
                DownloadLogger.debug_resInitRetry(detailUrl, detailRetry);
                detailRetry++;
            }
            return detailJson;
        }

        // Retries until the config is loaded or the thread is cancelled, alternating between oss and xes hosts.
        public JSONObject getConfig() {
            JSONObject configJson = null;
            boolean SwithUrl = true;
            int detailRetry = 0;
            while (true) {
                SwithUrl = (detailRetry % 2) == 0 ? true : false;
                String detailUrl = ResourcesInit.getConfigUrl(!HttpConfig.onlyWx && SwithUrl);
                try {
                    String configString = urlRequest(detailUrl, false);
                    // The body is parsed without a null or empty check; the resulting exception is
                    // logged and treated as a failed attempt.
                    configJson = new JSONObject(configString);
                } catch (Exception e) {
                    DownloadLogger.debug_resInitFatal(e, detailUrl, detailRetry);
                }
                // As in getDetail, a config parsed in the pass where cancellation is seen is still
                // returned.
                if (cancled || isInterrupted()) {
                    break;
                }
                if (configJson != null) {
                    break;
                }
                SystemClock.sleep(delayed);
                detailRetry++;
            }
            return configJson;
        }
    }
}
