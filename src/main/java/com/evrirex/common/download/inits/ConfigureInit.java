/*
 * Downloads a modules configuration file on a background thread and turns each of its named
 * entries into a ConfigureTask. intialize starts InitThread, whose getConfig keeps requesting the
 * modules JSON from alternating hosts until it parses or the thread is cancelled. run then picks,
 * for each entry, the sub-object keyed by the best matching app version and builds a task from its
 * ossurl, xesurl, filemd5 and filelen fields. The tasks are stored with setDownloads and handed to
 * addTask2Download under the type "Configure"; onRelease cancels the thread.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.HttpConfig;
import com.evrirex.common.download.task.ConfigureTask;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureInit extends DownloadInit {
    public ConfigureInit(Context context) {
        super(context);
    }

    /**
     * Non-null only between intialize and onRelease; it keeps a second worker thread from being
     * started.
     */
    private InitThread initThread;

    /**
     * Starts at most one worker per instance; after onRelease clears the field, calling this again
     * starts a fresh thread.
     */
    @Override
    public void intialize() {
        if (this.initThread == null) {
            this.initThread = new InitThread();
            this.initThread.setName("ConfigureInit_InService");
            this.initThread.start();
        }
    }

    /**
     * Cancelling only sets a flag and interrupts; the thread stops at its next check in getConfig,
     * not immediately.
     */
    @Override
    public void onRelease() {
        if (this.initThread != null) {
            this.initThread.cancle();
            this.initThread = null;
        }
    }

    /**
     * AppConfig.isPulish chooses between the release modules.json and the debug
     * modules.debug.json; isOss chooses the HttpConfig.oss host over HttpConfig.xesurl_v3.
     */
    public static String getModuleUrl(boolean isOss) {
        if (AppConfig.isPulish) {
            return getPublishUrl(isOss);
        } else {
            return getDevelopUrl(isOss);
        }
    }

    private static String getPublishUrl(boolean isOss) {
        // The t query value is the current local time to the hour, so this URL changes once per
        // hour, while the develop URL below changes every minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String detailUrl;
        if (isOss) {
            detailUrl = HttpConfig.oss + "release/business/modules.json";
        } else {
            detailUrl = HttpConfig.xesurl_v3 + "resources/business/modules.json";
        }
        return detailUrl + "?t=" + format.format(curDate);
    }

    public static String getDevelopUrl(boolean isOss) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String detailUrl;
        if (isOss) {
            detailUrl = HttpConfig.oss + "release/business_debug/modules.debug.json";
        } else {
            detailUrl = HttpConfig.xesurl_v3 + "resources/business_debug/modules.debug.json";
        }
        return detailUrl + "?t=" + format.format(curDate);
    }

    /**
     * Missing fields come back as empty strings or zero from the opt getters, so a task is created
     * even from an incomplete object.
     */
    private ConfigureTask createConfigureTask(String name, JSONObject object) {
        String ossUrl = object.optString("ossurl");
        String xesUrl = object.optString("xesurl");
        String md5 = object.optString("filemd5");
        long size = object.optLong("filelen");
        return new ConfigureTask(name, ossUrl, xesUrl, md5, size);
    }

    /**
     * Returns the key for the local version if present, otherwise the highest
     * numeric key not above the local version, or an empty string.
     */
    private String getTargetVersionKey(JSONObject jsonObject, int localVersion) {
        String versionStr = String.valueOf(localVersion);
        String result = jsonObject.optString(versionStr);
        if (!XesStringUtils.isEmpty(result)) {
            return versionStr;
        }
        // Example: for local version 120 with keys "100", "130", "115" and "name", "120" is
        // absent, the numeric keys sort to 100, 115, 130, the scan from the top skips 130 and
        // returns "115". If every numeric key exceeds 120, the empty string is returned.
        String maxVersionKey = "";
        List<Integer> versionStrList = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (DownloadUtils.isNumeric(s)) {
                versionStrList.add(Integer.parseInt(s));
            }
        }
        int size = versionStrList.size();
        if (size > 0) {
            Collections.sort(versionStrList);
            for (int i = size - 1; i >= 0 ; i--) {
                Integer versionValue = versionStrList.get(i);
                if (versionValue <= localVersion) {
                    maxVersionKey = versionValue.toString();
                    break;
                }
            }
        }



        return maxVersionKey;
    }


    protected class InitThread extends Thread {
        /**
         * Volatile because cancle runs on another thread while getConfig polls this flag.
         */
        private volatile boolean cancled = false;

        public void cancle() {
            this.cancled = true;
            this.interrupt();
        }

        @Override
        public void run() {
            // Blocks until a config is fetched or the thread is cancelled; null means cancellation
            // came before any success.
            JSONObject configObj = getConfig();
            if (configObj == null) {
                return;
            }
            // Each top-level name is one module, whose value either holds the task fields directly
            // or maps version keys to objects holding them.
            JSONArray configArray = configObj.names();
            int length = 0;
            if (configArray != null) {
                length = configArray.length();
            }
            List<DownloadTask> downloads = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                String name = configArray.optString(i);
                JSONObject taskObject = configObj.optJSONObject(name);

                int localVersion = AppUtils.getAppVersionCode(ContextManager.getApplication());
                String key = getTargetVersionKey(taskObject, localVersion);
                // When no version key fits, taskObject stays the whole entry and its fields are
                // read directly from it.
                if (!XesStringUtils.isEmpty(key)) {
                    taskObject = taskObject.optJSONObject(key);
                }


                ConfigureTask downloadTask = createConfigureTask(name, taskObject);
                downloadTask.setEncoding("utf-8");
                if (downloadTask != null) {
                    downloads.add(downloadTask);
                }
            }
            // The stored list is the same one that addTask2Download sorts in place, so
            // getDownloads returns it in task order.
            setDownloads(downloads);
            addTask2Download(downloads, "Configure");
        }

        // Retries until a config is loaded or the thread is cancelled, alternating between oss and xes hosts.
        public JSONObject getConfig() {
            JSONObject configJson = null;
            boolean SwithUrl = true;
            int detailRetry = 0;
            while (true) {
                // Even attempts (0, 2, 4) use the oss host and odd attempts the xes host, unless
                // HttpConfig.onlyWx forces the xes host for all.
                SwithUrl = (detailRetry % 2) == 0 ? true : false;
                String detailUrl = ConfigureInit.getModuleUrl(!HttpConfig.onlyWx && SwithUrl);
                try {
                    String configString = urlRequest(detailUrl, false);
                    // urlRequest returns null on any network or HTTP failure; a body that is not
                    // valid JSON throws and is logged with the attempt number.
                    if (configString != null) {
                        configJson = new JSONObject(configString);
                    }
                } catch (Exception e) {
                    DownloadLogger.debug_configureFatal(e, detailUrl, detailRetry);
                }
                // Cancellation is checked after each request and before success, so a config
                // parsed in the same pass is still returned and used by run.
                if (cancled || isInterrupted()) {
                    break;
                }
                if (configJson != null) {
                    break;
                }
                // SystemClock.sleep does not throw on interrupt, so a cancel during this 6 s wait
                // is seen only after the next request.
                SystemClock.sleep(6 * 1000);
                detailRetry++;
            }
            return configJson;
        }
    }
}
