/*
 * Adapts the shared playback controller for the creator profile player. The title bar and file
 * name appear only in landscape, and share actions go to the hosting context when it implements
 * ShareClick. Pause and resume taps are also reported to an optional listener. Orientation is read
 * from the current resources at construction, on each configuration change and whenever a file
 * name is set, so the title and name follow rotation.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.ShareClick;

public class CreatorMediaControllerView extends NewCtMediaControllerView {
    private OnControllerEventListener mListener;
    private Logger logger = LoggerFactory.getLogger("MallMediaControllerView");

    /**
     * Both constructors apply the landscape-only title rule at creation, because
     * onConfigurationChanged runs only on later rotations.
     */
    public CreatorMediaControllerView(Context context, BasePlayVideoView videoView) {
        super(context, videoView);
        logger.setLogMethod(false);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!isLand);
    }

    public CreatorMediaControllerView(Context context, BasePlayVideoView videoView, boolean localPlay) {
        super(context, videoView, localPlay);
        logger.setLogMethod(false);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!isLand);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:mIsLand=" + mIsLand);
        hideTitle(!mIsLand);
        // The name view is null-checked here, while setFileName applies the same landscape-only
        // rule each time a name is set.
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
        super.setFileName(name);
        boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        logger.d("setFileName:mIsLand=" + mIsLand + ",name=" + name);
        if (mIsLand) {
            mFileName.setVisibility(View.VISIBLE);
        } else {
            mFileName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleClickShare() {
        // Does nothing when the context is not a ShareClick.
        if (getContext() instanceof ShareClick) {
            ((ShareClick) getContext()).showShare();
        }
    }

    @Override
    protected void handleClickShare(ShareEntity shareEntity, int paltform) {
        // The context is checked only for ShareClick but is then cast to Activity, so the host
        // must be both.
        if (getContext() instanceof ShareClick) {
            ((ShareClick) getContext()).getXesMallShare().share((Activity) getContext(), shareEntity, paltform);
        }
    }

    @Override
    public void doPauseResume(boolean isPause) {
        // The base class handles playback first. The listener then receives the same isPause
        // value, and a null listener is skipped.
        super.doPauseResume(isPause);
        if (null != mListener) {
            mListener.onPauseResumeClick(isPause);
        }
    }

    public void setOnEventListener(OnControllerEventListener listener) {
        this.mListener = listener;
    }

    public interface OnControllerEventListener {
        void onPauseResumeClick(boolean isPause);
    }
}
