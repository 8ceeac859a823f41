/*
 * Media controller for exam videos that shows the file name only in landscape and makes both share
 * handlers do nothing. Both constructors hide the title in portrait and empty the file name's hint
 * and text. After that, onConfigurationChanged and setFileName reapply the landscape rule each
 * time the orientation or the name changes.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget.video;

import android.content.Context;
import android.content.res.Configuration;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

public class ExamMediaControllerView extends NewCtMediaControllerView {

    private Logger logger = LoggerFactory.getLogger("StudyCenterExamMediaControllerView");


    public ExamMediaControllerView(Context context, BasePlayVideoView videoView) {
        super(context, videoView);
        logger.setLogMethod(false);
        hideTitle(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        mFileName.setHint("");
        mFileName.setText("");
    }

    public ExamMediaControllerView(Context context, BasePlayVideoView videoView, boolean needFullCallback) {
        super(context, videoView, needFullCallback);
        logger.setLogMethod(false);
        hideTitle(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        mFileName.setHint("");
        mFileName.setText("");
    }

    /**
     * Left empty, so a share tap in this controller has no effect.
     */
    @Override
    protected void handleClickShare(ShareEntity shareEntity, int shareType) {

    }

    @Override
    protected void handleClickShare() {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources rather than from newConfig. The title is hidden
        // and the file name set to GONE whenever the orientation is not landscape.
        boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        if (mFileName != null) {
            if (mIsLand) {
                mFileName.setVisibility(VISIBLE);
            } else {
                mFileName.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setFileName(String fileName) {
        super.setFileName(fileName);
        // The hint is cleared again after the superclass has applied the name. Visibility follows
        // the current orientation, so a name set in portrait stays hidden until a rotation.
        mFileName.setHint("");
        boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + fileName);
        if (mIsLand) {
            mFileName.setVisibility(VISIBLE);
        } else {
            mFileName.setVisibility(GONE);
        }
    }
}
