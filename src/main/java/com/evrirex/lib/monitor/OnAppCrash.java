package com.evrirex.lib.monitor;

import java.util.Map;

/**
 * 应用崩溃时获取额外参数的扩展接口
 */
public interface OnAppCrash {
    /**
     * @return 返回额外的参数，用于日志中添加参数
     */
    Map<String, String> onAppCrash();
}
