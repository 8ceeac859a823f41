/*
 * Works only in 32-bit processes; on 64-bit, run returns before doing anything. It registers
 * itself for app foreground and background events, which it forwards to Patrons. When shrinking is
 * enabled, it initialises Patrons and may install GCSemiSpaceTrimmer. Runs off the main thread in
 * every process.
 */
package com.evrirex.common.tasks;

import com.alibaba.android.patronus.Patrons;
import com.tencent.matrix.hook.memory.GCSemiSpaceTrimmer;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.fixer.vmshrink.VMShrinkControl;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.concurrent.TimeUnit;

public class InitVMShrinkTask extends Task implements AppLifecycleObserver {
    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public void run() {
        // 只针对 32 位
        if (android.os.Process.is64Bit()) {
            return;
        }
        // Removing before adding ensures a repeated run leaves a single registration instead of
        // duplicates.
        BaseApplication.getInstance().getSingleActivityManager().removeAppLifecycleObserver(this);
        BaseApplication.getInstance().getSingleActivityManager().addAppLifecycleObserver(this);
        // Debug or unpublished builds always attempt the shrink; release builds ask
        // VMShrinkControl.
        boolean isDebug = AppConfig.DEBUG || !AppConfig.isPulish;

        boolean shrinkArtRegionSpace = isDebug;
        if (!isDebug) {
            shrinkArtRegionSpace = VMShrinkControl.shrinkArtRegionSpace(mContext);
        }
        if (shrinkArtRegionSpace) {
            try {
                Patrons.PatronsConfig config = new Patrons.PatronsConfig();
                config.debuggable = isDebug;
                int code = Patrons.init(mContext, config);
                // The trimmer is installed when Patrons.init returns a non-zero code or in debug.
                // For example, a release build with code 0 skips it; the install also requires
                // isCompatible to be true.
                boolean toShrink = code != 0 || isDebug;
                // The install receives a 0.75f factor and a 30000 ms interval from TimeUnit; any
                // exception here is caught and printed.
                if (toShrink && GCSemiSpaceTrimmer.INSTANCE.isCompatible()) {
                    // 30 秒间隔
                    GCSemiSpaceTrimmer.INSTANCE.install(0.75f, TimeUnit.SECONDS.toMillis(30L), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onAppInForeground() {
        Patrons.toForeground();
    }

    @Override
    public void onAppInBackground() {
        Patrons.inBackground();
    }
}
