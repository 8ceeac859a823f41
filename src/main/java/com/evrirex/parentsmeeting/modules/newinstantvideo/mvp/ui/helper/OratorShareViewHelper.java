/*
 * Opens the app's share panel for a speech plan: the plan's share information is turned into JSON
 * and passed with the app's WeChat and QQ app ids, and taps are reported through the caller's
 * listener. The helper holds the activity it was built with until its lifecycle's destroy event
 * clears it. That event arrives only after the helper has been added as an observer to a
 * lifecycle. After it, showing the share view does nothing.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationShareInfo;

/**
 * Shares a speech plan: opens the app's share panel with the plan's share information. Observes
 * the screen's lifecycle and lets go of it when the screen is destroyed.
 */
public class OratorShareViewHelper implements OratorShareView, DefaultLifecycleObserver {

    private Activity mActivity;

    public OratorShareViewHelper(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void showShareView(OrationPlanEntity planEntity, XesShareItemClickListener shareListener) {
        // Either released after destroy or given as null; nothing is shown and no toast appears.
        if (mActivity == null) {
            return;
        }
        // A missing plan and a plan without a share block end in the same toast as missing share
        // info.
        OrationShareInfo shareInfo = planEntity == null || planEntity.getOrationShare() == null
                ? null : planEntity.getOrationShare().getShare_info();
        if (shareInfo == null) {
            XesToastUtils.showToast("暂无分享内容");
            return;
        }
        XesShare.openXesShare(mActivity, JsonUtil.toJson(shareInfo), AppSDkInfo.getWxAppId(),
                AppSDkInfo.getQQAppId(), shareListener);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Dropping the activity stops the helper holding a destroyed screen and turns later calls
        // into no-ops.
        mActivity = null;
    }
}
