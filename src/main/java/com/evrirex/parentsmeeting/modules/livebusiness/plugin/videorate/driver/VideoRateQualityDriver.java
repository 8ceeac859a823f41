/*
 * A VideoRateDriver that keeps all of the parent's event handling and registration but uses a
 * VideoRateQualityBll as its bll. The parent constructor calls initVideoRateBll, so this override
 * runs during super(...). Its instance is the one the null check accepts, and the parent's plain
 * bll is never built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.LiveNetCheckTip;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.bll.VideoRateQualityBll;

/**
 * 直播视频清晰度, P: plugin
 *
 */
public class VideoRateQualityDriver extends VideoRateDriver implements Observer<PluginEventData> {

    public VideoRateQualityDriver(ILiveRoomProvider iLiveRoomProvider, Bundle bundle) {
        super(iLiveRoomProvider, bundle);
    }

    /**
     * Same steps as the parent's version with only the bll class changed, which must be assignable
     * to the inherited VideoRateBll field.
     */
    @Override
    protected void initVideoRateBll() {
        if (mVideoRateBll == null) {
            mVideoRateBll = new VideoRateQualityBll(this,mILiveRoomProvider);
            mLiveNetCheckTip = new LiveNetCheckTip();
            mVideoRateBll.setmLiveNetCheckTip(mLiveNetCheckTip);
            mVideoRateBll.showModeChange();
        }
    }
}
