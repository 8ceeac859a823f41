package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

/**
 * Told when a module cannot be opened.
 */
public interface IModuleNavigationCallback {

    void onLost(ModuleData moduleData);
}
