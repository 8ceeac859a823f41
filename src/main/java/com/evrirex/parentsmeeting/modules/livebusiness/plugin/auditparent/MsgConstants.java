/*
 * Holds the tag prefixes and terminator that mark image and colored-text segments in marquee
 * messages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent;

/**
 * <pre>
 *     desc   : 跑马灯消息定义的常量类
 * </pre>
 */
public class MsgConstants {

    /**
     * 图片消息 开始位标签
     */
    public static final String TAG_IMAGEURL = "[imageUrl:";


    public static final String TAG_COLORTEXT = "[colorText:";

    public static final String TAG_END = "]";
}
