/*
 * Live-room variant that shows the page only while the room mode is "in-class". A "mode" message
 * opens the page, or removes it for "in-training" or an accompany room. "activity_publish", "524"
 * and "525" are forwarded only while in class. The URL comes from the init JSON key
 * "lightliveTaichiMobile".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间营销插件
 */
public class OperationH5BllLive extends OperationH5BllAbs {

    private final ILiveRoomProvider liveRoomProvider;
    private final DataStorage dataStorage;

    public OperationH5BllLive(Context mContext, BaseLivePluginDriver mH5Driver, DLLoggerToDebug debugLog) {
        super(mContext, mH5Driver, debugLog);
        this.liveRoomProvider = mH5Driver.getLiveRoomProvider();
        dataStorage = liveRoomProvider.getDataStorage();
    }

    protected String getLoadUrl() {
        String initModuleJsonStr = mH5Driver.getInitModuleJsonStr();
        try {
            JSONObject json = new JSONObject(initModuleJsonStr);
            return json.optString("lightliveTaichiMobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected String getLevelKey() {
        return "live";
    }

    @Override
    public void onMessage(String msgType, String content) {
        // The mode is read fresh for each message. A null mode matches none of the comparisons, so
        // only the accompany check can act on it.
        String mode = dataStorage.getRoomData().getMode();// 有可能为null
        if (TextUtils.equals(msgType, "mode")) {
            if (TextUtils.equals(mode, "in-class")) {
                AndroidSchedulers.mainThread().scheduleDirect(this::showPager);
            } else if (TextUtils.equals(mode, "in-training") || dataStorage.getRoomData().isAccompany()) {
                // The view is removed on the calling thread, without calling onDestroy on it and
                // without clearing h5Loaded. With the view now null, later commands queue.
                liveRoomProvider.removeView(mOperationH5View);
                mOperationH5View = null;
            }
        } else if (TextUtils.equals(msgType, "activity_publish")
                && TextUtils.equals(mode, "in-class")) {
            // showPager is only scheduled, so the send below runs first. When no loaded page
            // exists yet, the command is queued and replayed on h5Loaded.
            AndroidSchedulers.mainThread().scheduleDirect(this::showPager);
            sendMessage2H5(content, IRCType.TOPIC);

        } else if ((TextUtils.equals(msgType, "524") || TextUtils.equals(msgType, "525"))
            && TextUtils.equals(mode, "in-class")) {
            AndroidSchedulers.mainThread().scheduleDirect(this::showPager);
            sendMessage2H5(content, IRCType.NOTICE);
        }
    }

}
