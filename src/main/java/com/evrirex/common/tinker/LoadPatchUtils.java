/*
 * Limits how often one patch is handed to Tinker by keeping an attempt counter keyed to the patch
 * md5. loadPatch first calls checkPatch, which zeroes the counter when the md5 differs from the
 * stored one. loadPatch then increments the counter, stores the patch's tinkerid, md5 and length
 * in ShareDataManager, and passes the file to TinkerInstaller. clearPatch removes the applied
 * patch through Tinker.
 */
package com.evrirex.common.tinker;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tinker.config.TinkerShareDataKey;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import org.json.JSONObject;

public class LoadPatchUtils {
    public static void loadPatch(JSONObject patchInfo, String patchPath) {
        if (checkPatch(patchInfo)) {
            String tinkerId = patchInfo.optString("tinkerid", "");
            String md5 = patchInfo.optString("md5", "");
            String length = patchInfo.optString("length", "");
            // Read after checkPatch may have zeroed it, so a new md5 is stored with count 1 and a
            // repeated md5 grows by one per call.
            int times = ShareDataManager.getInstance().getInt(TinkerShareDataKey.TIMES, 0, 2);
            ShareDataManager.getInstance().put(TinkerShareDataKey.TIMES, ++times, 2);
            ShareDataManager.getInstance().put(TinkerShareDataKey.TINKERID, tinkerId, 2);
            ShareDataManager.getInstance().put(TinkerShareDataKey.MD5, md5, 2);
            ShareDataManager.getInstance().put(TinkerShareDataKey.LENGTH, length, 2);

            XesLog.dt("TINKER_TASK_", "start upgrade patch md5 : " + md5);
            TinkerInstaller.onReceiveUpgradePatch(ContextManager.getApplication(), patchPath);
        }
    }

    public static void clearPatch() {
        Tinker.with(ContextManager.getApplication()).cleanPatch();
    }

    /**
     * Trace for one md5: the first call resets the counter and stores 1, and the next three calls
     * see 1, 2 and 3 and store up to 4. The fifth call sees 4 and is rejected, so the same patch
     * reaches TinkerInstaller at most four times.
     */
    private static boolean checkPatch(JSONObject patchInfo) {
        String md5 = patchInfo.optString("md5", "");

        String md5Local = ShareDataManager.getInstance().getString(TinkerShareDataKey.MD5, "", 2);
        if (!md5.equals(md5Local)) { //说明需要更新。进入判断
            ShareDataManager.getInstance().put(TinkerShareDataKey.TIMES, 0, 2);//ps: 将当前补丁次数设置为零。下面次数加一。这样次数就列好了。
        } else {
            int times = ShareDataManager.getInstance().getInt(TinkerShareDataKey.TIMES, 0, 2);
            if (times > 3) { //这里只需要大于, 因为上面次数已经进行了累加
                return false;
            }
        }
        return true;
    }
}
