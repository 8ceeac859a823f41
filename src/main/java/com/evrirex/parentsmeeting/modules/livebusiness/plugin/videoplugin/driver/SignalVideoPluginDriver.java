/*
 * Drives the video plugin in a live room. It builds a SignalVideoPluginBll from the room's mode,
 * plan id, pre-cache flag and volume. The graffiti listener forwards unsupported actions and
 * courseware switches to it, and onMessage forwards mode changes that differ from the last one
 * applied. getCurrentTimestamp exposes the server's current time. onDestroy unregisters the
 * listener and releases the Bll, leaving the field null, which every caller checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.GraffitiMsgListenerMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean.CourseWareBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.ISignalVideoPluginProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll.SignalVideoPluginBll;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalVideoPluginDriver extends BaseLivePluginDriver implements ISignalVideoPluginProvider {

    private SignalVideoPluginBll mSignalVideoPluginBll;
    /**
     * The last mode pushed to the Bll; onMessage compares against it so a repeated mode is not
     * applied again.
     */
    private String mCurrentMode;
    /**
     * Overrides the non-back graffiti callbacks, the live counterparts of the playback driver's
     * listener.
     */
    GraffitiMsgListenerMgr.OnGraffitiMessageListener mListener = new GraffitiMsgListenerMgr.OnGraffitiMessageListener() {

        @Override
        public void onBinaryMessage(List<WXWBAction> binaryMsgs) {
            super.onBinaryMessage(binaryMsgs);
            if (mSignalVideoPluginBll != null) {
                mSignalVideoPluginBll.onUnSupportActionList(binaryMsgs);
            }
        }

        @Override
        public void onSwitchCourseSuccess(CourseWareBean courseWareInfo) {
            super.onSwitchCourseSuccess(courseWareInfo);
            if (mSignalVideoPluginBll != null) {
                mSignalVideoPluginBll.switchCourseWare(courseWareInfo);
            }
        }
    };


    /**
     * Same setup order as the playback driver, except that the Bll gets false as its last
     * argument. No player time callback or 'player_notice' observer is registered.
     */
    public SignalVideoPluginDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleParams) {
        super(liveRoomProvider, initModuleParams);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        boolean useVideoPreCacheFlag = VideoPluginConfig.getUseVideoPreCacheFlag(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        mSignalVideoPluginBll = new SignalVideoPluginBll(mLiveRoomProvider.getWeakRefContext().get(), useVideoPreCacheFlag, this, false);
        mSignalVideoPluginBll.changeMode(mCurrentMode);
        mSignalVideoPluginBll.setPlanId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        mSignalVideoPluginBll.setVolume(VideoPluginUtils.getVideoVolume(mInitModuleJsonStr));
        GraffitiMsgListenerMgr.getInstance().addListener(mListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed first, so no graffiti message reaches a Bll that is being torn
        // down.
        GraffitiMsgListenerMgr.getInstance().removeListener(mListener);
        if (mSignalVideoPluginBll != null) {
            mSignalVideoPluginBll.dismissAndStop();
            mSignalVideoPluginBll.onDestroy();
            mSignalVideoPluginBll = null;
        }
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            // Every message is parsed as JSON whatever its type; a malformed message is logged and
            // dropped.
            JSONObject jsonObject = new JSONObject(message);
            if (TextUtils.equals(type, "mode")) {
                String mode = jsonObject.optString("mode");
                // Example: with mCurrentMode 'A', a message {"mode":"A"} does nothing, while
                // {"mode":"B"} stores 'B' and passes it to the Bll. The field is updated even when
                // the Bll is null.
                if (!TextUtils.equals(mCurrentMode, mode)) {
                    mCurrentMode = mode;
                    if (!(mSignalVideoPluginBll == null)) {
                        mSignalVideoPluginBll.changeMode(mode);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentTimestamp() {
        // Reads the server's current time from room data on every call; nothing is cached.
        return mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
    }

    /**
     * 显示View
     */
    @Override
    public void addView(BaseLivePluginView baseLivePluginView) {
        // Unlike the playback driver, the view is added without first detaching it from an
        // existing parent.
        mLiveRoomProvider.addView(this, baseLivePluginView, mPluginConfData.getViewLevel("videoPlugin"),
                new LiveViewRegion("ppt"));
    }

    /**
     * 回收View
     */
    @Override
    public void removeView(BaseLivePluginView pluginView) {
        mLiveRoomProvider.removeView(pluginView);
    }

}
