package com.evrirex.base.live.framework.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * page:流程节点编排
 **/

@Retention(RetentionPolicy.RUNTIME)
public @interface LiveProcessType {
    /**
     * 进入直播间加载完成
     */
    String ENTER_SUCCESS = "enter_success";

    /**
     * 插件模块开始加载
     */
    String INITMODULE_START = "initmodule_start";

    /**
     * 页面模块走完所有流程后所有的插件加载完成
     */
    String INITMODULE_SUCCESS = "initModule_success";
}
