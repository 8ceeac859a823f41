/*
 * Two topic keys, COMMON_DANMU and VOICE_DANMU, and four sub-event names that both topics share.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.danmu;

/**
 * @Description 弹幕管理key
 */
public interface IDanmuReg {

    String COMMON_DANMU = "common_danmu";

    String VOICE_DANMU = "voice_danmu";

    String add_danmu = "add_danmu";

    String resume_danmu = "resume_danmu";

    String pause_danmu = "pause_danmu";

    String clear_danmu = "clear_danmu";

}
