/*
 * Login-flow event carrying a token response, a message and two integer codes; the constructor
 * sets only what, and the other public fields are assigned afterwards.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;
import com.evrirex.common.base.BaseEvent;

/**
 * @Description: 登录流程事件
 */
public class LoginEvent extends BaseEvent {
    public TalAccResp.TokenResp tokenResp;
    public int type;
    public static int SHOW_DIALOG = 1;
    public static int SHOW_CONTINUE = 2;
    public static int FINISH = 3;
    public String msg;
    public int what;

    public LoginEvent(int what) {
        this.what = what;
    }
}
