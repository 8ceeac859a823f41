package com.evrirex.base.live.framework.callback;

/**
 * 框架请求回调：直播间框架的请求（课前配置、回放metadata）完成后通知插件。
 * Both methods are optional, so a plugin overrides only the stage it waits for.
 */
public interface FrameworkRequestCallback {

    /**
     * 课前配置（initModule）请求成功，模块数据已可通过 getModule 读取
     */
    default void onInitModuleRequestSuccess() {
    }

    /**
     * 回放metadata请求成功，数据已存入 DataStorage
     */
    default void onMetaDataRequestSuccess() {
    }
}
