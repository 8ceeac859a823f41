/*
 * Adds further gates to Tinker's patch check. Each gate runs only while the result is still 0:
 * first the base check, then TinkerUtils.checkForPatchRecover with the space minimum and memory
 * class. Next comes the crash count stored under the patch MD5, then a match between the patch
 * meta's platform and TinkerBuildInfo.PLATFORM. The final code goes to XesTinkerReport.onTryApply
 * and is returned; 0 means the patch is accepted.
 */
package com.evrirex.common.tinker.reporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.evrirex.common.tinker.TinkerBuildInfo;
import com.evrirex.common.tinker.util.TinkerUtils;

import java.io.File;
import java.util.Properties;

public class XesTinkerPatchListener extends DefaultPatchListener {
    private final int maxMemory;
    /**
     * 60 * 1024 * 1024 = 62,914,560 bytes, passed as the minimum space to checkForPatchRecover.
     */
    protected static final long NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 60 * 1024 * 1024;
    public XesTinkerPatchListener(Context context) {
        super(context);
        // The memory class is in megabytes and is read once, here in the constructor.
        maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        File patch = new File(path);
        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == 0) {
            returnCode = TinkerUtils.checkForPatchRecover(NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN, maxMemory);
        }

        if (returnCode == 0) {
            // MODE_MULTI_PROCESS makes the preferences re-read values written by other processes.
            // A patch MD5 with no entry reads as 0.
            SharedPreferences sharedPreferences = context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS);
            int fastCrashCount = sharedPreferences.getInt(patchMd5, 0);
            // For example, a count of 3 or more gives -23, while a count of 2 lets the check
            // continue.
            if (fastCrashCount >= 3) {
                // too many crashes with this patch
                returnCode = -23;
            }
        }
        if (returnCode == 0) {
            // The patch's meta properties are read straight from the patch file.
            Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patch);
            if (properties != null) {
                String platform = properties.getProperty("platform");
                // A missing platform key, or one that differs from TinkerBuildInfo.PLATFORM,
                // rejects the patch with -24.
                if (platform == null || !platform.equals(TinkerBuildInfo.PLATFORM)) {
                    // patch condition not satisfied
                    returnCode = -24;
                }
            } else {
                // If the meta cannot be read at all, the patch is rejected with the same -24.
                returnCode = -24;
            }
        }
        XesTinkerReport.onTryApply(returnCode == 0, returnCode);
        return returnCode;
    }
}
