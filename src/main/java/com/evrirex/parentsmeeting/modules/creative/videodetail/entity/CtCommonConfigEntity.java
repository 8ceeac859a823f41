/*
 * Process-wide static counters and ids for the current item, shared by every caller without an
 * instance. resetData returns each field to the value it starts with.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * 识字配置信息
 */
public class CtCommonConfigEntity {
    public static int courseType;//课程类型
    public static int playCount;//播放量
    public static int starCount;//收藏
    public static int praiseCount;//点赞
    public static String recommendId = "";//推荐id
    public static String recommendIndex = "";//素材坐标

    public static int commentCount;//评论个数
    public static int fromType;//来源

    /**
     * 数据重置
     */
    public static void resetData() {
        // If this is not called, values left from the previous item stay visible to later readers.
        courseType = 0;
        playCount = 0;
        starCount = 0;
        praiseCount = 0;
        recommendId = "";
        commentCount = 0;
        recommendIndex = "";
        fromType = 0;
    }
}
