/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit, DoKit 3.x with the ui.base package): the
 * in-app debug panel. The stand-in has no floating entry, no kit panel and no web door screen: it
 * only lets each installed kit set itself up, so no kit is ever clicked and no web door URL is
 * ever opened.
 */
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import java.util.List;

public final class DoraemonKit {

    private DoraemonKit() {
    }

    public static void install(Application app, List<AbstractKit> selfKits) {
        if (selfKits == null) {
            return;
        }
        for (AbstractKit kit : selfKits) {
            kit.onAppInit(app);
        }
    }

    public static void setWebDoorCallback(WebDoorManager.WebDoorCallback callback) {
        // There is no web door screen to open URLs from.
    }
}
