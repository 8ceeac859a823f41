/*
 * Media controller overlay for the message video player that shows the title and file name only in
 * landscape and turns sharing into a no-op. Each constructor applies the same orientation rule at
 * creation, and later rotations and file name updates reapply it. The file name starts out blank
 * with no hint.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

import android.content.Context;
import android.content.res.Configuration;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

public class VCMediaControllerView extends NewCtMediaControllerView{
    private Logger logger = LoggerFactory.getLogger("StudyCenterExamMediaControllerView");

    public VCMediaControllerView(Context context, BasePlayVideoView mPlayVideoView) {
        super(context, mPlayVideoView);
        logger.setLogMethod(false);
        // Title is hidden in portrait and shown in landscape, matching the rotation handler below.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!isLandscape);
        mFileName.setHint("");
        mFileName.setText("");
    }

    /**
     * Same setup as the two-argument constructor, but passes isCache through to the parent.
     */
    public VCMediaControllerView(Context context, BasePlayVideoView mPlayVideoView, boolean isCache) {
        super(context, mPlayVideoView, isCache);
        logger.setLogMethod(false);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!isLandscape);
        mFileName.setHint("");
        mFileName.setText("");
    }

    /**
     * Left empty so tapping share does nothing in this player.
     */
    @Override
    protected void handleClickShare() {

    }

    @Override
    protected void handleClickShare(ShareEntity entity, int platform) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        // mFileName is null-checked here, though the constructors use it directly.
        if (mFileName != null) {
            if (mIsLand) {
                mFileName.setVisibility(VISIBLE);
            } else {
                mFileName.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setFileName(String tName) {
        // The parent sets the name first, then the hint is cleared again so an empty name shows
        // blank.
        super.setFileName(tName);
        mFileName.setHint("");
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + tName);
        // Visibility follows the orientation at the time of the call, so in portrait a name is set
        // but not shown until rotation.
        if (mIsLand) {
            mFileName.setVisibility(VISIBLE);
        } else {
            mFileName.setVisibility(GONE);
        }
    }
}
