/*
 * Launch task that runs after HomeDelayTask, and only when Tinker is installed. If PatchDownloader
 * reports an update, it downloads the patch and loads it. Otherwise it may reload the patch
 * already in PATCH_DIR. That reload needs a non-zero "fullRelease" flag in the patch config, and
 * it is skipped when the saved patch record (tinker id, md5, length, times) shows the same patch
 * is already active. Steps are reported through TinkerSnoLog.
 */
package com.evrirex.common.tasks;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tinker.LoadPatchUtils;
import com.evrirex.common.tinker.PatchInfo;
import com.evrirex.common.tinker.TinkerBuildInfo;
import com.evrirex.common.tinker.http.PatchDownloadCallback;
import com.evrirex.common.tinker.http.PatchDownloader;
import com.evrirex.common.tinker.log.TinkerSnoLog;
import com.evrirex.common.tinker.util.XesTinkerManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TinkerHotFixTask extends Task {

    /**
     * mTag is read from the Task superclass when the field is initialized.
     */
    Logger logger = LoggerFactory.getLogger("TINKER_TASK_" + mTag);
    String path = TinkerBuildInfo.PATCH_DIR;
    private PatchDownloader mPatchDownLoad = new PatchDownloader();
    /**
     * Assigned in run(); getShareData and getLastPatchInfo read it, so they are only reached from
     * run().
     */
    ShareDataManager dataManager;

    public TinkerHotFixTask() {
        logger.d("task init");
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(HomeDelayTask.class);
        return list;
    }

    @Override
    public void run() {
        if (!XesTinkerManager.isInstalled()) {
            logger.d("task not start");
            return;
        }
        logger.d("PassPrivacy task start");
        dataManager = ShareDataManager.getInstance();

        //1, 处理新版本补丁更新   2,老版本重启后加载新补丁
        if (mPatchDownLoad.checkUpdate()) {
            logger.d("tinker need download new patch");
            TinkerSnoLog.tinkerSno100_3("1", "1");
            mPatchDownLoad.patchDownload(new PatchDownloadCallback() {
                @Override
                public void onSuccess(JSONObject patchConfig, String absoluteFilePath) {
                    TinkerSnoLog.tinkerSno100_4(true, "1", "1");
                    TinkerSnoLog.tinkerSno200_1("1", "1");
                    // Loads from the downloaded file using the config returned with it.
                    LoadPatchUtils.loadPatch(patchConfig, absoluteFilePath);
                    logger.d("tinker download success");
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    logger.d("tinker download failure. code = " + errorCode + " errorMsg = " + errorMsg);
                    TinkerSnoLog.tinkerSno100_4(false, "0", "1");
                }
            });
        } else {  // 说明没有新版本    但存在补丁    此时判断是否需要加载本地补丁
            logger.d("get 2");
            JSONObject patchConfig = mPatchDownLoad.getPatchConfig();
            if (patchConfig != null) {
                // A missing "fullRelease" reads as 0, and the task then ends without touching the
                // local patch.
                int hotFixFlag = patchConfig.optInt("fullRelease", 0);
                if (hotFixFlag == 0) {
                    return;
                }
                logger.d("tinker has patch");
                // True means the patch described by the config is already active, so nothing is
                // reloaded.
                boolean loadPatch = isLoadPatch();
                //此时判断是否需要加载
                if (!loadPatch) {
                    // The patch is loaded only if a file exists at PATCH_DIR.
                    if (hasPatch(path)) {
                        logger.d("load exist patch");
                        TinkerSnoLog.tinkerSno200_1("1", "1");
                        LoadPatchUtils.loadPatch(mPatchDownLoad.getPatchConfig(), path);
                    }
                }
            }
        }
    }

    /**
     * 校验本地是否存在patch
     */
    private boolean hasPatch(String absoluteFilePath) {
        logger.d(absoluteFilePath);
        return XesFileUtils.isExist(absoluteFilePath);
    }

    /**
     * 判断是否已经加载过补丁且标记为成功
     */
    private boolean isLoadPatch() {
        Tinker tinker = Tinker.with(ContextManager.getApplication());

        PatchInfo lastPatchInfo = getLastPatchInfo();
        // With no saved record, run() treats the patch as not loaded and loads the local file if
        // present.
        if (lastPatchInfo == null) {
            return false;
        }// 校验md5信息
        logger.d("get 3");
        JSONObject patchConfig = mPatchDownLoad.getPatchConfig();
        if (patchConfig != null) {
            String md5 = patchConfig.optString("md5");
            if (!XesStringUtils.isEmpty(md5)) {
                // A different saved md5 means the record belongs to another patch, so it counts as
                // not loaded.
                if (!md5.equals(lastPatchInfo.getMd5())) {
                    return false;
                }
            } else {
                // A config without an md5 always counts as not loaded.
                return false;
            }
        } else {
            // Without a config, the result is only whether Tinker has any patch loaded.
            return tinker.isTinkerLoaded();
        }

        // With matching md5s, the result comes from the saved record's loaded flag.
        if (lastPatchInfo.isLoaded()) {
            return true;
        }
        return false;
    }

    // 获取保存的patch信息
    private PatchInfo getLastPatchInfo() {
        PatchInfo patchInfo = new PatchInfo();
        String tinkerId = getShareData("sp_xes_tinker_patch_info_tinkerId");
        String md5 = getShareData("sp_xes_tinker_patch_info_md5");
        String length = getShareData("sp_xes_tinker_patch_info_length");
        TinkerLoadResult loadResult = null;
        Tinker tinker = Tinker.with(ContextManager.getApplication());
        loadResult = tinker.getTinkerLoadResultIfPresent();
        boolean isLoaded = false;
        // isLoaded becomes true only when Tinker has loaded a patch whose currentVersion equals
        // the saved md5.
        if (tinker.isTinkerLoaded() && loadResult != null) // 已经加载补丁
        {
            String currentVersion = loadResult.currentVersion;
            if (md5 != null && (XesStringUtils.compareString(md5, currentVersion))) {
                isLoaded = true;// 已经加载
            }
        } else {
            isLoaded = false;
        }
        int times = dataManager.getInt("sp_xes_tinker_patch_info_times", 0, 2);
        // The record is null when the tinker id or md5 is empty; an empty length is allowed.
        if ((XesStringUtils.isEmpty(tinkerId) ||
                (XesStringUtils.isEmpty(md5)))) {
            return null;
        }
        patchInfo.setTinkerId(tinkerId);
        patchInfo.setMd5(md5);
        patchInfo.setLength(length);
        patchInfo.setLoaded(isLoaded);
        patchInfo.setTimes(times);
        return patchInfo;
    }

    /**
     * 读取本地保存的patch信息
     */
    private String getShareData(String key) {
        // Reads from store 2, returning "" when the key is absent.
        return dataManager.getString(key, "", 2);
    }

    @Override
    public boolean needWait() {
        return false;
    }
}
