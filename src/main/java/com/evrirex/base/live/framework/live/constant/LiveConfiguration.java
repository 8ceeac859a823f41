package com.evrirex.base.live.framework.live.constant;

/**
 * 配置信息
 */
public class LiveConfiguration {

    /**
     * 调试用：强制 pad 模式的存储 key
     */
    public static String DEBUG_FORCE_PAD_SP ="DEBUG_FORCE_PAD_SP";
    /**
     * PPT 是 4:3 视频是 16:9
     * 按照原先布局宽高比 1.5 处理 ratio>1.5 原 PT  ratio < 1.5 原 VT
     */
    public static final float VIDEO_RATIO_CRITICAL = 1.5f;
}
