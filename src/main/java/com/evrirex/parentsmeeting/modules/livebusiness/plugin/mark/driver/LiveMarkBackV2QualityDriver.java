/*
 * Playback variant built on LiveBackMarkV2QualityBll. It always initializes the mark list from
 * config, then either builds the unknown-mark bll when showType is "2" or initializes the V2 mark
 * and shows the mark button. Unlike the V2 driver, it does not check for record-live rooms. It
 * applies the playback mode at the end and destroys its bll before the base unregisters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkUnknowBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.LiveBackMarkV2QualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;

/**
 * 回放星题
 */


public class LiveMarkBackV2QualityDriver extends LiveMarkBackDriver {
    /**
     * Left without an initializer because initLiveMarkBll assigns it during the base constructor,
     * before this class's initializers would run.
     */
    private Context mContext;

    public LiveMarkBackV2QualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initLiveMarkBll() {
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        // Still null when reached from the base constructor, so the quality bll replaces the base
        // one entirely.
        if (mLiveMarkBackBll == null) {
            mLiveMarkBackBll = new LiveBackMarkV2QualityBll(mLiveRoomProvider, mContext,
                    this, this);
        }
        ((LiveBackMarkV2QualityBll) mLiveMarkBackBll)
                .initializeMarkListV2(mInitModuleJsonStr);
        String showType = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showType");
        // Example: showType "2" enables unknown mode even in a record-live room, because there is
        // no isRecordLive check here.
        if (!TextUtils.isEmpty(showType) && TextUtils.equals(showType, "2")) {
            isShowUnknow = true;
            mLiveMarkUnknowBackBll = new LiveMarkUnknowBackBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        } else {
            ((LiveBackMarkV2QualityBll) mLiveMarkBackBll)
                    .initializeMarkV2(mInitModuleJsonStr);
            MediaControllerEventBridge.liveMarkShow(LiveMarkBackDriver.class, true);
        }
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        checkVideoMode(playbackVideoMode);
    }

    @Override
    public void onDestroy() {
        // The cast is guarded by the type check, and bll cleanup happens before base
        // unregistration.
        if (mLiveMarkBackBll instanceof LiveBackMarkV2QualityBll) {
            ((LiveBackMarkV2QualityBll) mLiveMarkBackBll).onDestroy();
        }
        super.onDestroy();
    }
}
