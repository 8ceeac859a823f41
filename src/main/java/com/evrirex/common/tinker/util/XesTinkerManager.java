package com.evrirex.common.tinker.util;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.evrirex.common.tinker.crash.SampleUncaughtExceptionHandler;
import com.evrirex.common.tinker.log.XesTinkerLogImp;
import com.evrirex.common.tinker.reporter.ResultReport;
import com.evrirex.common.tinker.reporter.XesTinkerPatchListener;
import com.evrirex.common.tinker.reporter.XesTinkerPatchReporter;
import com.evrirex.common.tinker.reporter.XesTinkerReport;

/**
 * Sets Tinker (the hot fix) up for the application: its log, the reports of patch steps, the
 * check a patch must pass, the retry of an interrupted upgrade, and the crash guard that removes
 * a patch the app keeps crashing with. Patches are downloaded by PatchDownloader and handed over
 * by LoadPatchUtils.
 */
public class XesTinkerManager {

    private static ApplicationLike applicationLike;
    private static SampleUncaughtExceptionHandler uncaughtExceptionHandler;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * Puts the crash guard in front of the current uncaught exception handler, once.
     */
    public static void initFastCrashProtect() {
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = new SampleUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    /**
     * Lets an upgrade that was cut off (the process died while patching) run again at the next
     * start.
     */
    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static synchronized void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.setLogIml(new XesTinkerLogImp());
        XesTinkerReport.setReporter(new ResultReport());
        LoadReporter loadReporter = new DefaultLoadReporter(appLike.getApplication());
        PatchReporter patchReporter = new XesTinkerPatchReporter(appLike.getApplication());
        PatchListener patchListener = new XesTinkerPatchListener(appLike.getApplication());
        AbstractPatch upgradePatchProcessor = new UpgradePatch();
        TinkerInstaller.install(appLike, loadReporter, patchReporter, patchListener,
                DefaultTinkerResultService.class, upgradePatchProcessor);
        isInstalled = true;
    }

    public static boolean isInstalled() {
        return isInstalled;
    }
}
