/*
 * Launch task that tells Tinker which native library ABI to install: arm64-v8a when
 * AppConfig.APK_TYPE is 1, armeabi-v7a otherwise. It asks to run as soon as possible and is not
 * limited to the main process.
 */
package com.evrirex.common.tasks;

import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;

public class initTinkerSoPath extends Task {
    @Override
    public void run() {
        TinkerLoadLibrary.installNavitveLibraryABI(ContextManager.getApplication(), AppConfig.APK_TYPE == 1 ? "arm64-v8a" : "armeabi-v7a");
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
