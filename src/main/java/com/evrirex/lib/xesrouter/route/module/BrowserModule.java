/*
 * Rewraps any module as the module "browser" and hands it to NativeIModule, so every web address
 * opens through the browser's route while keeping the caller's parameters and dispatcher flag.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;

import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;

/**
 * Opens a web page module: the browser module shows the address in the parameters.
 */
public class BrowserModule {

    private final NativeIModule mBrowser;

    public BrowserModule(Activity activity, ModuleData moduleData, IModuleNavigationCallback callback) {
        Module browser = new Module();
        browser.moduleName = "browser";
        // The caller's own parameter Bundle object is passed on, so the "url" entry that the
        // web-page ModuleData constructor puts there reaches the browser. The original module name
        // is dropped.
        ModuleData browserData = new ModuleData(browser, moduleData.getParameter());
        browserData.setNeedDispatcherStart(moduleData.isNeedDispatcherStart());
        mBrowser = new NativeIModule(activity, browserData, callback);
    }

    public void start(int requestCode, int startIntentFlag) {
        mBrowser.start(requestCode, startIntentFlag);
    }
}
