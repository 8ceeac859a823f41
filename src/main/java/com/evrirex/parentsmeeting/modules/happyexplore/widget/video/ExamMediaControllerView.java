/*
 * Exam player controller that shows its file name only in landscape and turns off sharing. Both
 * constructors hide the title in portrait and blank the file name. Each orientation change or new
 * file name applies the same landscape-only rule again, reading orientation from the current
 * resources. The two share click handlers are overridden with empty bodies, so tapping share opens
 * nothing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget.video;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

public class ExamMediaControllerView extends NewCtMediaControllerView {
    private Logger logger = LoggerFactory.getLogger("StudyCenterExamMediaControllerView");

    public ExamMediaControllerView(Context context, BasePlayVideoView controller) {
        super(context, controller);
        logger.setLogMethod(false);
        hideTitle(!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
        // The hint is cleared as well as the text, so no placeholder shows before setFileName is
        // called.
        mFileName.setHint("");
        mFileName.setText("");
    }

    public ExamMediaControllerView(Context context, BasePlayVideoView controller, boolean isStudentAlumni) {
        super(context, controller, isStudentAlumni);
        logger.setLogMethod(false);
        hideTitle(!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
        mFileName.setHint("");
        mFileName.setText("");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        if (mFileName != null) {
            if (mIsLand) {
                mFileName.setVisibility(View.VISIBLE);
            } else {
                mFileName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFileName(String name) {
        // Visibility is set again after super, so a name set in portrait stays hidden until the
        // next change to landscape.
        super.setFileName(name);
        mFileName.setHint("");
        boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + name);
        if (mIsLand) {
            mFileName.setVisibility(View.VISIBLE);
        } else {
            mFileName.setVisibility(View.GONE);
        }
    }

    /**
     * Empty override: choosing a share target from the list does nothing.
     */
    @Override
    protected void handleClickShare(ShareEntity shareEntity, int position) {
    }

    /**
     * 不打开分享页面
     */
    @Override
    protected void handleClickShare() {

    }
}
