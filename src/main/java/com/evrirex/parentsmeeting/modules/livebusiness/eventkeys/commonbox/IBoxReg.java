/*
 * COMMON_BOX is the bus topic, and send_danmu is its only sub-event name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.commonbox;

/**
 * @Description 功能区扩展事件
 */
public interface IBoxReg {

    String COMMON_BOX = "common_box";

    String send_danmu = "send_danmu";

}
