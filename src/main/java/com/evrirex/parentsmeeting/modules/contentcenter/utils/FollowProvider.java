/*
 * Connects a follow button view to the home HTTP layer: register builds a HomeHttpManager from the
 * view's context and unregister drops it, so status updates run only between those two calls.
 * Before a follow action, checkLogin refuses while a reader recording is active or the user is
 * signed out. After a server update the base class hears of success or failure, and a confirmed
 * change is posted on the default EventBus with the view's current follow state and the creator
 * id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.app.Activity;
import android.content.Context;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.widget.button.follow.BaseFollowProvider;
import com.evrirex.ui.widget.button.follow.IFollowView;

import org.greenrobot.eventbus.EventBus;

public class FollowProvider extends BaseFollowProvider {

    private HomeHttpManager homeHttpManager;

    /**
     * read界面开启录音标记
     */
    private boolean isReadersRecording;

    /**
     * When set, checkLogin shows a centered toast and returns false, so no follow request starts
     * while recording.
     */
    public void setReadersRecording(boolean readersRecording) {
        isReadersRecording = readersRecording;
    }

    @Override
    public void register(IFollowView followView) {
        super.register(followView);
        homeHttpManager = new HomeHttpManager(followView.getContext());
    }

    /**
     * 校验是否登陆
     */
    @Override
    public boolean checkLogin() {
        // The recording check runs first, so a signed-out user who is recording sees only the
        // toast and no login screen.
        if (isReadersIntercepted()) {
            return false;
        }
        // If followView is null the login screen cannot be opened, and the method falls through to
        // true even when signed out.
        if (!AppBll.getInstance().isAlreadyLogin() && followView != null) {
            final Context context = followView.getContext();
            if (context instanceof Activity) {
                LoginEnter.openLoginWithDefAnim((Activity) context, false, null);
            } else {
                LoginEnter.openLogin(context, false, null);
            }
            return false;
        }
        return true;
    }

    @Override
    public void updateFollowStatus(final String creatorId, String id, String type) {
        // Null before register and after unregister; the call is then dropped without reporting
        // success or failure.
        if (homeHttpManager == null) {
            return;
        }
        homeHttpManager.getFollowed(creatorId, id, type, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success is reported for any parsed response; only a status of 1 also posts the
                // FollowEvent.
                onUpdateSuccess();
                if (responseEntity.getmStatus() == 1 && followView != null) {
                    FollowEvent event = new FollowEvent(followView.getFollowSate(), creatorId);
                    EventBus.getDefault().post(event);
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                onUpdateFail();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                onUpdateFail();
            }
        });
    }

    @Override
    public void buryUnFollow(String topicId) {
        CreatorLog.click_04_09_008(topicId);
    }


    @Override
    public void unregister() {
        homeHttpManager = null;
        super.unregister();
    }

    private boolean isReadersIntercepted() {
        if (isReadersRecording) {
            XesToastUtils.showToastCenterWithDuration(
                    BaseApplication.getContext().getString(R.string.audio_reader_recording_toast),
                    R.drawable.browser_shape_mid_toast_bg, 0);
            return true;
        }
        return false;
    }

}
