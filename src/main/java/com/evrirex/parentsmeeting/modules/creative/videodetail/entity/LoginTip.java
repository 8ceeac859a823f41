/*
 * Carries a login flag together with a main-list index.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class LoginTip {
    /**
     *播放列表是否已经登录
     */
    public boolean isAlreadyLogin;

    /**
     * 播放主列表
     */
    public int index;
}
