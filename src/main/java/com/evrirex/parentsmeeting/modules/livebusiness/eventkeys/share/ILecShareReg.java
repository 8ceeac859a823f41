/*
 * Names the bus key under which share events are posted.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.share;

/**
 * 直播课互动题分享事件
 *
 */
public interface ILecShareReg {


    String LEC_SHARE = "lec_share";

    //点击互动题界面分享按钮
    String lec_share_action = "";

}
