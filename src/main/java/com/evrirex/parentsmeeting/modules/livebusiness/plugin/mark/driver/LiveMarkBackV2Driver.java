/*
 * Playback variant built on LiveBackMarkV2Bll. It always initializes the mark list from config.
 * When showType is "2" and the room is not record-live, it builds the unknown-mark bll; otherwise
 * it initializes the V2 mark and shows the mark button. It then applies the playback mode, and on
 * destroy the V2 bll is cleaned up before base unregistration.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkUnknowBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.LiveBackMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;

/**
 * 回放星题
 */


public class LiveMarkBackV2Driver extends LiveMarkBackDriver {
    /**
     * Has no initializer on purpose: it is assigned during the base constructor's initLiveMarkBll
     * call, and an initializer would reset it afterward.
     */
    private Context mContext;

    public LiveMarkBackV2Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initLiveMarkBll() {
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        // This runs from the base constructor, so the field is still null here and the V2 bll is
        // always created; the base LiveMarkBackBll is never built.
        if (mLiveMarkBackBll == null) {
            mLiveMarkBackBll = new LiveBackMarkV2Bll(mLiveRoomProvider, mContext,
                    this, this);
        }
        ((LiveBackMarkV2Bll) mLiveMarkBackBll)
                .initializeMarkListV2(mInitModuleJsonStr);
        String showType = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showType");
        // Unlike the base driver, record-live rooms never enter unknown mode.
        if (!mLiveRoomProvider.getDataStorage().isRecordLive() && !TextUtils.isEmpty(showType)
                && TextUtils.equals(showType, "2")) {
            isShowUnknow = true;
            mLiveMarkUnknowBackBll = new LiveMarkUnknowBackBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        } else {
            ((LiveBackMarkV2Bll) mLiveMarkBackBll)
                    .initializeMarkV2(mInitModuleJsonStr);
            MediaControllerEventBridge.liveMarkShow(LiveMarkBackDriver.class, true);
        }
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        checkVideoMode(playbackVideoMode);
    }

    @Override
    public void onDestroy() {
        // The type check guards the cast, and the V2 bll is destroyed before super removes the bus
        // registrations.
        if (mLiveMarkBackBll instanceof LiveBackMarkV2Bll) {
            ((LiveBackMarkV2Bll) mLiveMarkBackBll).onDestroy();
        }
        super.onDestroy();
    }
}
