/*
 * Playback variant driven by message "160". Its JSON carries beginTime and endTime in seconds,
 * plus a properties object whose "active" entries are switched on and sent to the page as an
 * activity_publish topic. Playback progress arrives through the player time callback. Once the
 * position leaves that window, the same data is resent with the entries off and the state is
 * cleared. All other message types are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.JsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间营销插件
 */
public class OperationH5BllLiveBack extends OperationH5BllLive implements PlayerTimeCallBack {

    /**
     * The latest "160" payload; non-null means an activity is open. handleShoppingPackage edits
     * its active entries in place.
     */
    private JSONObject mShoppingPackage;
    /**
     * A single slot for data waiting on page load; a newer package overwrites it rather than
     * queuing behind it.
     */
    private String mPendingAction;

    public OperationH5BllLiveBack(
            Context mContext, BaseLivePluginDriver mH5Driver, DLLoggerToDebug debugLog) {
        super(mContext, mH5Driver, debugLog);
        mH5Driver.getLiveRoomProvider().getPlaybackProvider().registerPlayerTimeCallback(this);
    }

    @Override
    public void onMessage(String msgType, String content) {
        if (TextUtils.equals(msgType, "160")) {
            try {
                // Assigned only when parsing succeeds, so bad content keeps the previous package.
                mShoppingPackage = new JSONObject(content);
                handleShoppingPackage(mShoppingPackage, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleShoppingPackage(JSONObject jsonObject, boolean open) {
        try {
            // A missing properties object throws and is caught, so nothing is sent, though
            // mShoppingPackage stays set.
            JSONObject properties = jsonObject.getJSONObject("properties");
            JSONArray active = properties.optJSONArray("active");
            if (active != null) {
                for (int i = 0; i < active.length(); i++) {
                    if (open) {
                        ((JSONObject) active.get(i)).put("status", "on");
                    } else {
                        ((JSONObject) active.get(i)).put("status", "off");
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.putOpt("activity_publish", properties);
            if (h5Loaded){
                String jsCmd = JsUtils.generateTopicJsCmd(data.toString());
                mOperationH5View.executeJsCmd(jsCmd);
            }else {
                if (open){
                    // The data waits here for h5Loaded while the page is requested on the main
                    // thread.
                    mPendingAction = data.toString();
                    AndroidSchedulers.mainThread().scheduleDirect(this::showPager);
                }
                // 关闭时什么都不做
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekRangeOut() {
        if (mShoppingPackage == null) {
            return;
        }
        handleShoppingPackage(mShoppingPackage, false);
        // Both are cleared so that a later page load or progress tick neither resends nor closes
        // again.
        mShoppingPackage = null;
        mPendingAction = null;
    }

    @Override
    public void h5Loaded() {
        super.h5Loaded();
        // Runs after super has drained jsCmdQueue, so queued commands reach the page before the
        // pending package.
        if (mPendingAction != null && mOperationH5View != null){
            String jsCmd = JsUtils.generateTopicJsCmd(mPendingAction);
            mOperationH5View.executeJsCmd(jsCmd);
            mPendingAction = null;
        }
    }

    @Override
    protected LiveViewRegion getViewRegion() {
        return new LiveViewRegion("ppt");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, pairing the registration in the constructor.
        mH5Driver.getLiveRoomProvider().getPlaybackProvider().unRegisterPlayerTimeCallback(this);
    }

    @Override
    public void onSeiCurrent(long currentTime) {

    }

    @Override
    public void onPlaying(long currentPosition, long duration) {
        if (mShoppingPackage == null){
            return;
        }
        // The position arrives in ms and is truncated to whole seconds; both window ends are
        // inclusive. Example: with beginTime 100 and endTime 125, 125900 ms gives 125 and stays
        // open, while 126000 gives 126 and closes. Missing times read as 0.
        int nowSecond = (int) (currentPosition / 1000);
        int beginTime = mShoppingPackage.optInt("beginTime");
        int endTime = mShoppingPackage.optInt("endTime");
        if (nowSecond > endTime || nowSecond < beginTime){
            onSeekRangeOut();
        }
    }
}
