/*
 * A plugin view that shares in one of two ways. In landscape, showLandDialog clears this view,
 * marks it shown and fills it with a NewCtSharePopWindowView panel. Choosing a share target hides
 * and removes the panel, fires the close callback, clears isShow and starts XesLiveBusinessShare
 * with the marked entity. Tapping the panel's root closes it without sharing. In portrait,
 * showPortDialog hands the marked entity straight to XesShare and ignores the result. The driver
 * reads isShow before adding the view, and onActivityResult forwards to the last share helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.module.play.ui.widget.NewCtSharePopWindowView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLiveBusinessShare;

public class LecShareView extends BaseLivePluginView {

    /**
     * True from showLandDialog until either close path in initShareWindows resets it.
     */
    private boolean isShow;
    private IPagerCloseAction mCloseAction;
    private NewCtSharePopWindowView sharePopWindowView;
    private XesLiveBusinessShare xesLivePublicShare;

    public LecShareView(Context context, IPagerCloseAction closeAction) {
        super(context);
        mCloseAction = closeAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_lec_share_view;
    }

    public void showLandDialog(Activity activity, ShareEntity commonShareEntity){
        removeAllViews();
        isShow = true;
        initShareWindows(activity,commonShareEntity);
        // -1 is MATCH_PARENT for both width and height, so the panel fills this view and bottom
        // gravity anchors its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-1);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(sharePopWindowView.getmView(),layoutParams);
    }

    /**
     * Both listeners capture this call's activity and entity, so a later share uses the entity
     * passed to the most recent showLandDialog.
     */
    private void initShareWindows(Activity activity, ShareEntity commonShareEntity) {
        if (sharePopWindowView != null){
            sharePopWindowView = null;
        }
        /**点击分享需要的处理*/
        NewCtSharePopWindowView.ShareClickListener shareClickListener = new NewCtSharePopWindowView.ShareClickListener() {
            @Override
            public void click(ShareEntity info, View v, int type) {
                if (sharePopWindowView != null) {
                    sharePopWindowView.hide();
                }
                // The panel is torn down and the owner notified before the share starts.
                // xesLivePublicShare is kept, not cleared, so onActivityResult can forward the
                // share result.
                removeAllViews();
                sharePopWindowView = null;
                if (mCloseAction != null){
                    mCloseAction.onClose();
                }
                isShow = false;
                xesLivePublicShare = new XesLiveBusinessShare();
                xesLivePublicShare.share(activity, getShareNewEntity(commonShareEntity), type);
            }
        };
        sharePopWindowView = new NewCtSharePopWindowView(activity,null,shareClickListener);
        // Taps on the panel's root view that no child consumes dismiss it without sharing.
        // cleanData also drops the share helper on this path.
        sharePopWindowView.getmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopWindowView != null) {
                    sharePopWindowView.hide();
                }
                if (mCloseAction != null){
                    mCloseAction.onClose();
                }
                isShow = false;
                removeAllViews();
                cleanData();
                // Reports the click to the Sensors Data auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void cleanData() {
        sharePopWindowView = null;
        xesLivePublicShare = null;
    }

    /**
     * Writes the fixed scene, type, agent key and business id onto the passed entity itself and
     * returns that same object, so the caller's entity is changed too.
     */
    private ShareEntity getShareNewEntity(ShareEntity commonShareEntity) {
        commonShareEntity.setShareScene(31);
        commonShareEntity.setShareType(1);
        commonShareEntity.setAgentKey("courseDetailVideo");
        commonShareEntity.setBusinessId(4);
        return commonShareEntity;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-null only after a landscape share target was chosen; portrait sharing and background
        // dismissal leave nothing to forward.
        if (xesLivePublicShare != null){
            xesLivePublicShare.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Portrait sharing neither adds children nor touches isShow, and its success, failure and
     * cancel callbacks do nothing.
     */
    public void showPortDialog(Activity activity, ShareEntity commonShareEntity){
        XesShare.openXesShare(activity, getShareNewEntity(commonShareEntity),
                AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(),
                new XesShareListener() {
                    @Override
                    public void onSuccess(int i) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onCancel(int i) {

                    }
                });
    }

    public boolean isShow() {
        return isShow;
    }
}
