/*
 * Runtime-retained annotation whose constants are the module ids OptInitModuleBll works with; it
 * also marks the id parameter and field there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可优化插件，如弹幕，再扣分、精品课建议等插件的下发接口 获取jsonStr
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OptModuleId {
    int DAN_MU = 214;
    int NEW_TITLE = 139;
    int CORRECT = 140;

}
