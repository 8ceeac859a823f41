/*
 * Connects a follow button (IFollowView) to the follow request in PublicLiveCourseHttpManager.
 * register must run first, because it builds the HTTP manager from the view's context.
 * updateFollowStatus does nothing before register or after unregister clears the manager.
 * checkLogin gates the action on the app's login state, and a follow change with response status 1
 * is broadcast on EventBus as a FollowEvent.
 */
package com.evrirex.parentsmeeting.modules.publiclive.utils;

import android.app.Activity;
import android.content.Context;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.parentsmeeting.modules.publiclive.http.PublicLiveCourseHttpManager;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.widget.button.follow.BaseFollowProvider;
import com.evrirex.ui.widget.button.follow.IFollowView;

import org.greenrobot.eventbus.EventBus;

public class FollowProvider extends BaseFollowProvider {
    /**
     * Null before register and after unregister; updateFollowStatus checks it instead of throwing.
     */
    private PublicLiveCourseHttpManager homeHttpManager;

    @Override
    public void register(IFollowView followView) {
        super.register(followView);
        homeHttpManager = new PublicLiveCourseHttpManager(followView.getContext());
    }

    @Override
    public boolean checkLogin() {
        // When the user is not logged in and a view is attached, this opens the login screen and
        // returns false. An Activity context gets the call with the default animation, and any
        // other context gets the plain one.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            if (null != followView) {
                Context context = followView.getContext();
                if (context instanceof Activity) {
                    LoginEnter.openLoginWithDefAnim((Activity) context, false, null);
                } else {
                    LoginEnter.openLogin(context, false, null);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateFollowStatus(final String creatorId, String type, String followChannel) {
        if (homeHttpManager == null) {
            return;
        }
        homeHttpManager.getFollowed(creatorId, type, followChannel, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // onUpdateSuccess runs for every successful response, before the status value is
                // checked.
                onUpdateSuccess();
                // The event is posted only for status 1 with a view still attached. It carries the
                // follow state read from the view at this moment, together with creatorId.
                if (responseEntity.getmStatus() == 1) {
                    if (null != followView) {
                        FollowEvent followEvent = new FollowEvent(followView.getFollowSate(), creatorId);
                        EventBus.getDefault().post(followEvent);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure and a server error both end in onUpdateFail, after the base
                // callback's own handling.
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
    public void buryUnFollow(String creatorId) {
    }

    @Override
    public void unregister() {
        // Clearing the manager first makes any later updateFollowStatus return early. Responses
        // already in flight still reach their callbacks, which null-check followView before using
        // it.
        homeHttpManager = null;
        super.unregister();
    }
}
