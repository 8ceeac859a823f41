/*
 * Opens the iwriter module through the router, passing along the caller's bundle. It uses the
 * module registered with AppBll, or a locally built default entry when none is found.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

public class ModuleTackHub {
	public static void hubIwriterModule(Activity activity, Bundle bundle) {
		Module module = AppBll.getInstance().getModuleByModuleName("iwriter");
		// The fallback fills in a fixed name, version, checksum, id and title so that
		// ModuleHandler still gets a complete Module.
		if (module == null) {
			module = new Module();
			module.moduleName = "iwriter";
			module.version = "1.0.1";
			module.mac = "d002902e383d1a9e9e0f23f7980656de";
			module.moduleId = "100004";
			module.title = "作文批改";
		}
		ModuleHandler.start(activity, new ModuleData(module, bundle));
	}
}
