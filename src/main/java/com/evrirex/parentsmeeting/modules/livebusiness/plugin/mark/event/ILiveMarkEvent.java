/*
 * Names the channel, the event names and the payload keys that the mark plugin puts into plugin
 * event data; LIVE_MARK_EVENT is the channel every bridge call posts on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.event;

public interface ILiveMarkEvent {
    //明细里面一些点击事件
    String LIVE_MARK_EVENT = "live_mark_event";
    String LIVE_MARK_CLICK = "live_mark_click";
    String LIVE_MARK_CLICK_POS_X = "live_mark_click_pos_x";
    String LIVE_MARK_CLICK_POS_Y = "live_mark_click_pos_y";
    String LIVE_MARK_CLICK_POS_WIDTH = "live_mark_click_pos_width";
    String LIVE_MARK_CLICK_POS_HEIGHT = "live_mark_click_pos_height";
    /**
     * Key for the target time carried by CLICK_TO_MARK_POS events.
     */
    String LIVE_MARK_CLICK_TO_POS = "live_mark_click_to_pos";
    String CLICK_TO_MARK_POS = "click_to_mark_pos";

    //拉取数据成功会回调
    String REQUEST_BACK_TEACHER_MARK_SUCCESS = "request_back_teacher_mark_success";
    String LIVE_MARK_LIST_SHOW_LABEL = "live_mark_list_show_label";
}
