/*
 * Holds the keys for a video jump event: the bus key, the seek action, and the two payload fields
 * for replay category and seek time in seconds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.videojump;

/**
 * 对外的音视频跳转事件
 *
 */
public interface IVideoJumpReg {

    /**
     * 从插件层需要跳到某个视频，传音视频回放类型、秒数
     * （此事件只是传递对外的跳转事件，与具体实现无关）
     */

    String VIDEO_JUMP = "video_jump";
    String CATEGORY_TYPE = "category_type";
    String SEEK_TO_TIME = "seek_to_time";

    /**
     * video进行时间跳转的时候收到的处理
     */
    String VIDEO_SEEK_TO = "video_seek_to";


}
