/*
 * Video controller for card players that shows the title and file name only in landscape and sends
 * share clicks to the host context. On activities where pad support is on, the host's pad
 * full-screen flag replaces the orientation check. The first constructor, onConfigurationChanged
 * and setFileName each repeat that landscape test. The share handlers act only when the context
 * implements ShareClick and do nothing otherwise.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.ShareClick;

public class CardMediaControllerView extends NewCtMediaControllerView {

    private Logger logger = LoggerFactory.getLogger("MallMediaControllerView");

    public CardMediaControllerView(Context context, BasePlayVideoView videoView) {
        super(context, videoView);
        logger.setLogMethod(false);
        final Resources res = getResources();
        // Screen orientation is the starting guess, and a pad-capable activity may override it
        // below.
        boolean mIsLand = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Any activity for which isSupportPad returns true must implement PadAdaptionPage,
            // because it is cast without a check.
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                mIsLand = ((PadAdaptionPage) activity).isPadFullScreen();
            }
        }
        // The title is hidden in portrait and shown in landscape.
        hideTitle(!mIsLand);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewGroup) findViewById(R.id.ll_video_mediacontroller_controls)).getLayoutParams();
        // Only this constructor makes the controls strip wrap its content, so it is as tall as its
        // children rather than its declared layout height.
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

    }

    /**
     * This variant uses plain orientation only, with no pad override and no change to the controls
     * strip height.
     */
    public CardMediaControllerView(Context context, BasePlayVideoView videoView, boolean fullScreen) {
        super(context, videoView, fullScreen);
        logger.setLogMethod(false);
        final Resources res = getResources();
        boolean mIsLand = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!mIsLand);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Resources res = getResources();
        boolean mIsLand = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                mIsLand = ((PadAdaptionPage) activity).isPadFullScreen();
            }
        }
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        if (mFileName != null) {
            // The file name follows the same landscape rule as the title.
            if (mIsLand) {
                mFileName.setVisibility(VISIBLE);
            } else {
                mFileName.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setFileName(String fileName) {
        // Super runs first so the name is in place before its visibility is chosen.
        super.setFileName(fileName);
        final Resources res = getResources();
        boolean mIsLand = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                mIsLand = ((PadAdaptionPage) activity).isPadFullScreen();
            }
        }
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + fileName);
        // Unlike onConfigurationChanged, this has no null check on
        // mFileName.
        if (mIsLand) {
            mFileName.setVisibility(VISIBLE);
        } else {
            mFileName.setVisibility(GONE);
        }
    }


    @Override
    protected void handleClickShare() {
        // Share without an entity defers entirely to the host's own share UI.
        if (getContext() instanceof ShareClick) {
            ((ShareClick) getContext()).showShare();
        }
    }

    @Override
    protected void handleClickShare(ShareEntity shareEntity, int clickPosition) {
        // The ShareClick context is also cast to Activity, so it must be one.
        if (getContext() instanceof ShareClick) {
            ((ShareClick) getContext()).getXesMallShare().share((Activity) getContext(), shareEntity, clickPosition);
        }
    }
}
