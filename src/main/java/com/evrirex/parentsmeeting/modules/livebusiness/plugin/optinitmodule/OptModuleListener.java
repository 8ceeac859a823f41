/*
 * Receives the module properties JSON, from cache or network, at most once per OptInitModuleBll
 * construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule;

/**
 * 可优化插件，如弹幕，再扣分、精品课建议等插件的下发接口 获取jsonStr
 */
public interface OptModuleListener {

    void onSuccess(String json);
}
