/*
 * Holds a compile-time switch. shouldGroundRule simply returns the constant, so the init-module
 * fallback stays on until the constant itself is changed.
 */
package com.evrirex.base.live.framework.live.constant;

/**
 * 直播间常量与开关
 */
public class LiveConstants {

    /**
     * 课前配置（initModule）兜底开关：请求重试后仍失败时，
     * 使用本地缓存的该直播类型的课前配置（key_init_module_cache + pattern）继续进入直播间
     */
    private static final boolean GROUND_RULE_ENABLE = true;

    /**
     * @return 是否启用课前配置兜底
     */
    public static boolean shouldGroundRule() {
        return GROUND_RULE_ENABLE;
    }
}
