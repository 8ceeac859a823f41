/*
 * Stored by DebugTools.registEnvSelectedCallback and handed out through getEnvSelectedCallback.
 */
package com.evrirex.lib.debugtools.interfaces;

public interface EnvSelectedCallback {
    /**
     * type如果切换了返回环境的Id
     * */
    void onSelected(String type);
}
