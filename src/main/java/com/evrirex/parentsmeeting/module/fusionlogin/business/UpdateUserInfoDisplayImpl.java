/*
 * Builds a fresh LoginProcessBll around a new LoginHttpManager on the application context, then
 * hands the caller's callback to its updateUserInfo, so any result comes back only through that
 * callback.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.business;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;

public class UpdateUserInfoDisplayImpl implements IUpdateUserInfoDisplay {

    @Override
    public void display(AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        XesLog.e("UpdateUserInfoDisplayImpl");
        // Nothing is kept between calls; each display creates new instances.
        LoginProcessBll loginProcessBll = new LoginProcessBll(new LoginHttpManager(BaseApplication.getContext()));
        loginProcessBll.updateUserInfo(abstractBusinessDataCallBack);
    }
}
