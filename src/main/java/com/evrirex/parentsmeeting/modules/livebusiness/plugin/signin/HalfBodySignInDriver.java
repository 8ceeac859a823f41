/*
 * Runs SignInDriver with the same provider and arguments, overriding only isHalfBody, which here
 * returns false in every case.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 签到处理，是否需要半身，通过重写isHalfBody，返回参数来判断
 */
public class HalfBodySignInDriver extends SignInDriver {

    public HalfBodySignInDriver(ILiveRoomProvider provider, Bundle arguments) {
        super(provider, arguments);
    }

    @Override
    protected boolean isHalfBody() {
        return false;
    }
}
