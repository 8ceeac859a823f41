/*
 * Fetches a JSON patch config from a CDN, picks the section that applies to the current user,
 * decides whether a new patch is needed and downloads it to TinkerBuildInfo.PATCH_DIR. checkUpdate
 * calls getPatchConfig, which fetches through getConfig with up to three attempts and caches the
 * getEffectConfig result in the patchConfig field. patchDownload reads only that cached field, so
 * it does nothing until a config has been loaded. Progress and outcomes go to TinkerSnoLog, and
 * download results go to the caller through PatchDownloadCallback.
 */
package com.evrirex.common.tinker.http;

import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.common.tinker.TinkerBuildInfo;
import com.evrirex.common.tinker.log.TinkerSnoLog;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesMD5Utils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchDownloader {
    private static final String CONFIG_BASE_URL = "baseurl";
    private static final String CONFIG_XES_URL = "xesurl";
    private static final String CONFIG_MD5 = "md5";
    private static final String CONFIG_TINKER_ID = "tinkerid";
    private static final String CONFIG_LENGTH = "length";
    private static final String CONFIG_RELEASE = "fullRelease";
    private static final String CONFIG_WHITE_LIST = "whlist";
    private static final String CONFIG_WHITE_END_LIST = "whEndList";

    JSONObject patchConfig;
    Logger logger = LoggerFactory.getLogger("TINKER_TASK_PatchDownloader");

    /**
     * The t parameter is the current time to the minute, so calls in different minutes request
     * different URLs. getConfig always passes true, which selects the first host.
     */
    private String getPatchConfigUrl(boolean isWxapp) {
        String url;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        if (isWxapp) {
            url = "https://patch-cdn.example/Android/tinker/" + AppSDkInfo.getShenDunId()
                    + "/" + TinkerBuildInfo.TINKER_ID + "/config.txt" + "?t=" + dateFormat.format(curDate);
        } else {
            url = "https://res-cdn.example/android-res/Android/tinker/" + AppSDkInfo.getShenDunId()
                    + "/" + TinkerBuildInfo.TINKER_ID + "/config.txt" + "?t=" + dateFormat.format(curDate);
        }
        return url;
    }

    /**
     * 获取patch配置的网络请求
     */
    private String patchConfigRequest(String url) {
        // Returns the literal "404" for HTTP 404, the body for other successful codes, and null
        // for other codes or any exception. The finally block closes the response on every path,
        // including the early returns.
        String result = null;
        Response response = null;
        try {
            ResourcesPrinter.print("urlRequest : " + url);
            Request request = new Request.Builder().url(url).build();
            response = OkHttpClientHelper.getOkHttpClient().newCall(request).execute();
            logger.d("response code = " + response.code());
            if (response.code() == 404) {
                return "404";
            }
            if (response.isSuccessful()) {
                result = response.body().string();
                logger.d("result = " + result);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(response);
        }

        return result;
    }


    private JSONObject getConfig() {
        String urlXes;
        JSONObject object = null;
        String text = null;
        // Attempts run with i = 0, 1 and 2. An attempt that yields neither a 404 nor parsed JSON
        // sleeps 6 s before the next one. A full failure therefore blocks the calling thread for
        // about 12 s plus request time.
        for (int i = 0; ; i++) {
            urlXes = getPatchConfigUrl(true);
            //网络获取配置
            try {
                logger.d("tinker patch get config");
                text = patchConfigRequest(urlXes);
                logger.d("text = " + text);
                //有可能404
                if (text != null) {
                    // Logged as reached for every non-null response, including a 404.
                    TinkerSnoLog.tinkerSno100_1(true);
                    if (XesStringUtils.compareString("404", text)) {
                        TinkerSnoLog.tinkerSno100_2(true, "0", "1");
                        break;
                    } else {
                        // Text that is not valid JSON throws here and is caught below, leaving
                        // object null so the loop retries.
                        object = new JSONObject(text);
                    }
                }
            } catch (Exception e) {
                logger.d("tinker get config failed e = " + Arrays.toString(e.getStackTrace()));
            }
            if (i == 2 || object != null) {
                logger.d("retry1 " + i);
                break;
            } else {
                logger.d("retry2 " + i);
                SystemClock.sleep(6000);
            }
        }
        // text holds only the last attempt's response. The failure event is logged when that
        // response was not a 404 and nothing was parsed.
        if (XesStringUtils.compareString("404", text) || object != null) {
        } else {
            TinkerSnoLog.tinkerSno100_1(false);
        }
        return object;
    }

    /**
     * Incremented by every download failure and never reset in this class. While it is still 0, a
     * failure starts one more patchDownload; later failures report code -1.
     */
    private int reTryTimes = 0;

    public void patchDownload(final PatchDownloadCallback callback) {
        if (patchConfig != null) {
            String baseUrl = patchConfig.optString(CONFIG_BASE_URL);
            String xesUrl = patchConfig.optString(CONFIG_XES_URL);
            String md5 = patchConfig.optString(CONFIG_MD5);
            long length = patchConfig.optLong(CONFIG_LENGTH);
            String dstPath = TinkerBuildInfo.PATCH_DIR;
            int realTryTimes = reTryTimes % 2;
            // Requires non-empty md5, base URL and path and a non-zero length; otherwise the
            // caller gets code -3.
            if (checkPatchInfo(baseUrl, md5, length, dstPath)) {
                //if config patch exists then not cover it
                File finaFile = new File(dstPath);
                // A file already on disk with the expected md5 is reported as failure code -2
                // rather than success, so it is not handed on again. A mismatched file is deleted
                // before the download starts.
                if (finaFile.exists()) {
                    String current = XesMD5Utils.md5sum(dstPath);
                    if (md5.equals(current)) {
                        callback.onFailure(-2, "patch exists");
                        return;
                    } else {
                        XesFileUtils.deleteFile(dstPath);
                    }
                }
                logger.d("tinker patch start download");
                DownloadHelper.getInstance(ContextManager.getContext()).downloadNow(baseUrl, md5, length, dstPath, new DownloadHelper.Observer() {
                    @Override
                    public void onPercent(int percent, long downloadsize, long fileSize) {
                        logger.d("tinker download percent = " + percent + " received = " + downloadsize + " filesize = " + fileSize);
                    }

                    @Override
                    public void onSuccess() {
                        // Passes on the whole cached config, which carries the tinkerid, md5 and
                        // length fields, together with the downloaded path.
                        callback.onSuccess(patchConfig, dstPath);
                    }

                    @Override
                    public void onFailure() {
                        if (reTryTimes == 0) {
                            // Called before reTryTimes is incremented. The retry therefore
                            // registers a new observer, and that observer's own failure sees a
                            // count of at least 1 and reports -1.
                            patchDownload(callback);
                        } else {
                            callback.onFailure(-1, "download Failure");
                        }
                        reTryTimes++;
                    }
                });
            } else {
                callback.onFailure(-3, "patch not exists");
            }
        }
    }

    /**
     * 检查是否有更新
     *
     * @return
     */
    public boolean checkUpdate() {
        // Returns true only when the config is fully released, matches this build's tinker id and
        // has valid patch info. The patch must also not already be on disk with the same md5 or
        // loaded by Tinker with that md5 as its version.
        logger.d("get 1");
        JSONObject config = getPatchConfig();
        if (config == null) {
            logger.d("tinker no patch");
            return false;
        }
        //是否在白名单
        int release = config.optInt(CONFIG_RELEASE, 0);
        boolean isRelease = false;
        if (release == 1) {
            isRelease = true;
        }
        logger.d("fullRelease = " + isRelease);
        if (!isRelease) {
            // 不更新
            TinkerSnoLog.tinkerSno100_2(true, "0", "1");
            return false;
        }
        //根据tinkerid判断
        String tinkerid = config.optString(CONFIG_TINKER_ID, "");

        // A patch built for a different base package is rejected, even when released.
        if (!tinkerid.equals(TinkerBuildInfo.TINKER_ID)) {
            logger.d("tinkerid is not equals");
            TinkerSnoLog.tinkerSno100_2(false, "0", "2");
            return false;
        }

        String baseURL = config.optString(CONFIG_BASE_URL);
        String md5 = config.optString(CONFIG_MD5);
        long length = config.optLong(CONFIG_LENGTH);
        String dstpath = TinkerBuildInfo.PATCH_DIR;

        if (!checkPatchInfo(baseURL, md5, length, dstpath)) {
            logger.d("tinker config is null");
            TinkerSnoLog.tinkerSno100_2(false, "0", "2");
            return false;
        }
        File finaFile = new File(dstpath);
        logger.d("dstpath = " + dstpath);
        if (finaFile.exists()) {
            logger.d("dstpath exits ");
            logger.d("local md5 = " + XesMD5Utils.md5sum(dstpath));
            logger.d("online md5 = " + md5);
            // When an on-disk file has the same md5, no update is needed. A different file is
            // deleted here, so the later download starts from scratch.
            if (md5.equals(XesMD5Utils.md5sum(dstpath))) {
                logger.d("tinker patch exists");
                return false;
            } else {
                XesFileUtils.deleteFile(dstpath);
                return true;
            }
        } else {
            Tinker tinker = Tinker.with(ContextManager.getApplication());
            TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
            if (tinker.isTinkerLoaded()) {
                // With no file on disk, a patch Tinker has already loaded, whose currentVersion
                // equals the config md5, also means no update.
                if (result != null && XesStringUtils.compareString(md5, result.currentVersion)) {
                    TinkerSnoLog.tinkerSno100_2(true, "0", "1");
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkPatchInfo(String baseURL, String md5, long length, String dstPath) {
        // A length of 0, which optLong returns when the field is absent, makes the info invalid.
        return !XesStringUtils.isEmpty(md5) && !XesStringUtils.isEmpty(baseURL)
                && !XesStringUtils.isEmpty(dstPath) && length != 0;
    }


    public JSONObject getPatchConfig() {
        // Fetches only once per instance. A failed or filtered-out result is cached as an empty
        // JSONObject, so later calls neither refetch nor return null. The local variable shadows
        // the field, and the final return reads the field.
        if (patchConfig == null) {
            JSONObject patchConfig = getConfig();
            patchConfig = getEffectConfig(patchConfig);
            if (patchConfig != null) {
                this.patchConfig = patchConfig;
            } else {
                this.patchConfig = new JSONObject();
            }
        }
        return patchConfig;
    }

    /**
     * Looks in the gray section first. An exact stuId match in whlist is tried, then a suffix
     * match in whEndList; for example, stuId 12345 matches an entry of 45. A match returns the
     * gray object with fullRelease set to 1, changing the fetched config in place. Otherwise the
     * release section is returned, or null when absent.
     */
    public JSONObject getEffectConfig(JSONObject config) {
        if (config == null) {
            return null;
        }
        JSONObject grayObj = config.optJSONObject("gray");
        if (grayObj != null) {
            JSONArray list = grayObj.optJSONArray(CONFIG_WHITE_LIST);
            if (list != null && list.length() > 0) {
                // Without user info, both whitelists are skipped and only the release section can
                // apply.
                if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                    String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                    for (int i = 0; i < list.length(); i++) {
                        if (XesStringUtils.compareString(stuId, list.optString(i))) {
                            try {
                                grayObj.put(CONFIG_RELEASE, 1);
                                return grayObj;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            JSONArray whEndList = grayObj.optJSONArray(CONFIG_WHITE_END_LIST);
            if (whEndList != null && whEndList.length() > 0) {
                if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                    String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                    for (int i = 0; i < whEndList.length(); i++) {
                        String whEnd = whEndList.optString(i);
                        if (stuId.endsWith(whEnd)) {
                            try {
                                grayObj.put(CONFIG_RELEASE, 1);
                                return grayObj;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return config.optJSONObject("release");
    }
}
