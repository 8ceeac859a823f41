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
     * A native module by its name.
     */
    public ModuleData(String moduleName, Bundle parameter) {
        this(nativeModule(moduleName), parameter);
    }

    /**
     * A web page: it opens in the browser module, which reads the address from the parameter
     * "url".
     *
     * @param title the page's title as a module
     */
    public ModuleData(String url, String title, Bundle parameter) {
        this(webModule(url, title), parameter);
        mParameter.putString("url", url);
    }

    public ModuleData(Module module, Bundle parameter) {
        mModule = module;
        mParameter = parameter == null ? new Bundle() : parameter;
    }

    private static Module nativeModule(String moduleName) {
        Module module = new Module();
        module.moduleName = moduleName;
        module.moduleType = 0;
        return module;
    }

    private static Module webModule(String url, String title) {
        Module module = new Module();
        module.moduleName = url;
        module.title = title;
        module.moduleType = 1;
        return module;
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
}
