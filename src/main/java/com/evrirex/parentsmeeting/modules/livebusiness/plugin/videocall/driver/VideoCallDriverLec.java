/*
 * Variant that needs a logged-in user before a call opens. If a topic opens while the user is
 * logged out, it shows a login dialog and sets mWaitingForLogin. While that flag is set, selection
 * and close messages are dropped. The flag clears when the dialog is cancelled or the screen
 * resumes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.business.AppBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class VideoCallDriverLec extends VideoCallDriver {
    private boolean mWaitingForLogin;


    public VideoCallDriverLec(ILiveRoomProvider provider, Bundle parameter) {
        super(provider, parameter);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        // The flag is cleared before the base resume runs, so messages arriving after returning
        // from the login screen are handled again.
        mWaitingForLogin = false;
        super.onLifecycleResume(owner);
    }

    @Override
    protected void videoCallOn(String interactId, String from, int rtcPushArea) {
        if (AppBll.getAppBillInstance().isAlreadyLogin()) {
            super.videoCallOn(interactId, from, rtcPushArea);
        } else {
            mWaitingForLogin = true;
            goLogin();
        }
    }

    @Override
    protected void videoCallChoose(String interactId, int orderType, List<StudentEntity> users, boolean hasSelf) {
        if (mWaitingForLogin) return;
        super.videoCallChoose(interactId, orderType, users, hasSelf);
    }

    @Override
    protected void videoCallOff(String interactId) {
        if (mWaitingForLogin) return;
        super.videoCallOff(interactId);
    }

    private void goLogin() {
        // The dialog is posted to the main thread with a weakly held context.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    VistorLoginAlertUtils.loginAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), false,
                            status -> {
                                // 2: the user cancelled the login dialog
                                if (status == 2) {
                                    mWaitingForLogin = false;
                                    mDebugLog.d("用户取消登录");
                                }
                            });
                }
        );
    }
}
