package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;

/**
 * Events of the one-key login page. The page events have empty defaults; the login result must
 * be handled.
 */
public abstract class TalAccQuickLoginListener {

    public abstract void onLoginSuccess(TalAccResp.TokenResp response);

    public abstract void onLoginFail(TalAccErrorMsg error);

    /** The page is shown. */
    public void onOpenLogin() {
    }

    /** The page could not be shown. */
    public void onOpenLoginFail(TalAccErrorMsg error) {
    }

    /** The user chose another way to log in. */
    public void onClickOtherLogin() {
    }

    /** The user closed the page. */
    public void onClickClose() {
    }
}
