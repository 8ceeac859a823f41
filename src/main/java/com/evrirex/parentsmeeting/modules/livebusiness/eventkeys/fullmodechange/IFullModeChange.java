/*
 * Keys for the full_mode_change topic; each sub-event name also serves as its payload key, and
 * VIDEO_FULL_X and VIDEO_FULL_Y carry optional coordinates.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange;

/**
 * @Description 全身模式切换事件
 */
public interface IFullModeChange {


    String DATA_BUS_KEY_FULL_CHANGE = "full_mode_change";

    String VIDEO_FULL = "video_full";

    String FULL_CHANGE_ENABLE = "full_change_enable";

    String SHOW_TEACHER_EVENT = "show_teacher";

    String INTERACTION_EVENT = "full_mode_change_interaction";

    String VIDEO_FULL_X = "video_full_x";

    String VIDEO_FULL_Y = "video_full_y";
}
