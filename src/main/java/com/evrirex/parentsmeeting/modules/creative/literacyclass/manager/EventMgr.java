/*
 * Integer event codes shared by publishers and subscribers; the values must stay distinct so
 * subscribers can tell the messages apart.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.manager;

/**
 * 该类作用:
 * 订阅与发布用的事件消息类型
 */
public class EventMgr {
    public static final int EVENT_MSG_VIDEO_PLAY = 4871;
    public static final int EVENT_MSG_VIDEO_PAUSE = 4872;

    public static final int EVENT_MSG_VIDEO_NEXT = 4873;

    /**
     * 播放当前章节，获取下一章节的计划
     */
    public static final int EVENT_MSG_VIDEO_NEXT_PLAN = 4874;
}
