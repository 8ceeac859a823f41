/*
 * Controller view for the junior player that turns both share handlers into no-ops and ties title
 * and file name visibility to screen orientation. The constructors and each configuration change
 * re-read the orientation from resources, so the title is hidden whenever the screen is not
 * landscape.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.video;

import android.content.Context;
import android.content.res.Configuration;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

/**
 * @Description 1、去除分享
 */
public class JuniorMediaControllerView extends NewCtMediaControllerView {

    private Logger logger = LoggerFactory.getLogger("MallMediaControllerView");

    public JuniorMediaControllerView(Context context, BasePlayVideoView videoView) {
        super(context, videoView);
        logger.setLogMethod(false);
        hideTitle(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    public JuniorMediaControllerView(Context context, BasePlayVideoView videoView, boolean initEnd) {
        super(context, videoView, initEnd);
        logger.setLogMethod(false);
        hideTitle(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Both share overloads must stay empty so neither path reaches the parent's share handling.
     */
    @Override
    protected void handleClickShare() {
        // 去除分享

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is taken from resources rather than newConfig, the same way the constructors
        // decide.
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        // The file name is shown only in landscape; this path guards against mFileName being null.
        if (mFileName != null) {
            if (mIsLand) {
                mFileName.setVisibility(VISIBLE);
            } else {
                mFileName.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setFileName(String name) {
        super.setFileName(name);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + name);
        // Re-applied after the parent stores the name, so a name set in portrait stays hidden
        // until a rotation to landscape.
        if (mIsLand) {
            mFileName.setVisibility(VISIBLE);
        } else {
            mFileName.setVisibility(GONE);
        }
    }

    @Override
    protected void handleClickShare(ShareEntity shareEntity, int shareType) {
        // 去除分享

    }
}
