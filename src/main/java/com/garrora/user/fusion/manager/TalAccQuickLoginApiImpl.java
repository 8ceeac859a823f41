package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

/**
 * One-key login. It needs an account shared by another app of the service or a mobile
 * operator's number check, and this build has neither: the page never opens, and the listener
 * hears so, so the app offers its other ways to log in.
 */
class TalAccQuickLoginApiImpl implements ITalAccQuickLogInApi {

    @Override
    public void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginConfig,
                                          TalAccOpAuthLoginConfig opAuthLoginConfig, TalAccQuickLoginListener listener) {
        if (listener != null) {
            listener.onOpenLoginFail(new TalAccErrorMsg(TalAccErrorMsg.CODE_QUICK_LOGIN_UNAVAILABLE, "当前环境不支持一键登录"));
        }
    }

    @Override
    public void quitQuickLogin() {
        // No page is ever open.
    }
}
