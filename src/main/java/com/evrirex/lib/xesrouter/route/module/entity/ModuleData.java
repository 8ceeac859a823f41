package com.evrirex.lib.xesrouter.route.module.entity;

import android.os.Bundle;

/**
 * A module to open, with its parameters.
 */
public class ModuleData {

    private final Module mModule;
    private final Bundle mParameter;
    private boolean mNeedDispatcherStart = true;

    public ModuleData(Module module) {
        this(module, null);
    }

    /**
     * A native module (type 0) named by its router name, as a bare path opens it.
     */
    public ModuleData(String moduleName, Bundle parameter) {
        this(named(moduleName), parameter);
    }

    public ModuleData(Module module, Bundle parameter) {
        mModule = module;
        mParameter = parameter == null ? new Bundle() : parameter;
    }

    public Module getModule() {
        return mModule;
    }

    public int getModuleType() {
        return mModule == null ? -1 : mModule.moduleType;
    }

    public Bundle getParameter() {
        return mParameter;
    }

    /**
     * @param needDispatcherStart whether the module's dispatcher opens it (else its page opens
     *                            directly)
     */
    public void setNeedDispatcherStart(boolean needDispatcherStart) {
        mNeedDispatcherStart = needDispatcherStart;
    }

    public boolean isNeedDispatcherStart() {
        return mNeedDispatcherStart;
    }

    private static Module named(String moduleName) {
        Module module = new Module();
        module.moduleName = moduleName;
        return module;
    }
}
