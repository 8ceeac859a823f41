/*
 * Opens the module page named by the bundle's "aimPath" string, passing on requestCode and the
 * whole bundle, so the target receives the same extras.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;

/**
 * 课堂巩固（homeworkpapertest）：opens the page the bundle's aimPath names, with the bundle.
 */
public class HomeworkPaperTestDispatcher extends AbsDispatcher {
    @Override
    public void dispatch(Activity from, Bundle bundle, int requestCode) {
        // Reads from bundle without a check, so callers must pass a non-null bundle.
        EvriRexRouter.startModuleForResult(from, bundle.getString("aimPath"), requestCode, bundle);
    }
}
