package com.evrirex.contentcommon.config;

/**
 * @ClassName: ShareConfig
 * @Description: 分享通用配置
 */
public class ShareConfig {
    /**
     * 本地存储键：接口中该参数总数
     */
    public static final String MAX_EMOJI_NUM = "MAX_EMOJI_NUM";
    /**
     * 本地存储键：接口中该参数当前下发个数
     */
    public static final String CURRENT_EMOJI_NUM = "CURRENT_EMOJI_NUM";
    /**
     * 本地存储键：右侧知识星云知识定位标识
     */
    public static final String LOCAL_KNOWLEDGE_NEBULA = "is_locate_to_knowledge_nebula";
}
