/*
 * Adapts the course player's controller so that the title and file name show only in landscape.
 * Each constructor, configuration change and setFileName call works out the orientation again from
 * the current resources and hides the title in portrait. Share clicks go to the hosting context
 * when it implements ShareClick and are ignored otherwise.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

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

public class MallMediaControllerView extends NewCtMediaControllerView {

    private Logger logger = LoggerFactory.getLogger("MallMediaControllerView");

    public MallMediaControllerView(Context context, BasePlayVideoView basePlayVideoView) {
        super(context, basePlayVideoView);
        logger.setLogMethod(false);
        // Any orientation other than landscape, including undefined, counts as portrait here.
        boolean isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(isPortrait);
    }

    public MallMediaControllerView(Context context, BasePlayVideoView basePlayVideoView, boolean isFullScreen) {
        super(context, basePlayVideoView, isFullScreen);
        logger.setLogMethod(false);
        boolean isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(isPortrait);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        logger.d("onConfigurationChanged:mIsLand="+!isPortrait);
        hideTitle(isPortrait);
        // mFileName comes from the parent class; it is shown only in landscape.
        if(mFileName != null){
            if(isPortrait){
                mFileName.setVisibility(View.GONE);
            }else{
                mFileName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setFileName(String fileName) {
        // super runs first so this class's orientation rule sets the name's visibility last.
        super.setFileName(fileName);
        boolean isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        logger.d("setFileName:mIsLand="+!isPortrait+",name="+fileName);
        if(isPortrait){
            mFileName.setVisibility(View.GONE);
        }else{
            mFileName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleClickShare() {
        if(getContext() instanceof ShareClick){
            ((ShareClick)getContext()).showShare();
        }
    }

    @Override
    protected void handleClickShare(ShareEntity shareEntity, int type) {
        // A context that implements ShareClick must also be an Activity, or the cast throws.
        if(getContext() instanceof ShareClick){
            ((ShareClick)getContext()).getXesMallShare().share((Activity) getContext(),shareEntity,type);
        }
    }
}
