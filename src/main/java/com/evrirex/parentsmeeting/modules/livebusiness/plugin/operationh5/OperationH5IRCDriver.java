/*
 * Connects the live room to an H5 operation page through an OperationH5BllAbs chosen by the
 * overridable createBll. The driver forwards IRC messages, resume and activity results to that
 * BLL. As ILiveInfoProvider it answers the BLL's queries about orientation, chat area, elapsed
 * time, room info and coins. It keeps two pieces of state: a coin total fed by "get_gold_coin" bus
 * events, and an event map set by takeControlWithEvents and consumed by interceptBackEvent.
 * Outgoing notices go to IRC, and H5 events are rebroadcast through OperationH5Bridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.ILiveInfoProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllAbs;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllLec;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllLive;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationH5IRCDriver extends BaseLivePluginDriver implements ILiveInfoProvider, Observer<PluginEventData> {

    /**
     * Assigned once in the constructor from createBll; the null checks below cover an override
     * that returns null.
     */
    protected final OperationH5BllAbs mOperationH5Bll;
    protected final DLLoggerToDebug mDebugLog;
    /**
     * Captured when the driver is constructed, on the monotonic elapsedRealtime clock, so
     * wall-clock changes do not affect getDuration.
     */
    private final long mStartTime = SystemClock.elapsedRealtime();
    //金币统计
    private int mGoldCoinCount;
    /**
     * Null until takeControlWithEvents runs; it holds the caller's map itself, so
     * interceptBackEvent's removal changes that map.
     */
    private Map<String, String> mEventMap;

    public OperationH5IRCDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
        // Subscribes onChanged to "get_gold_coin"; onDestroy unregisters the same key.
        PluginEventBus.register(this, "get_gold_coin", this);
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "OperationH5");
        // createBll is an overridable call made from the constructor, so an override runs before
        // its subclass's own field initializers. The overrides shown only read mLiveRoomProvider
        // and mDebugLog, which are already set at this point.
        mOperationH5Bll = createBll();
    }

    /**
     * 提供不同的实际BLL类
     *
     * @return
     */
    protected OperationH5BllAbs createBll() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        final PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        // bizId 2 selects OperationH5BllLec, and every other value selects OperationH5BllLive.
        if (planInfo.getBizId() == 2) {
            return new OperationH5BllLec(context, OperationH5IRCDriver.this, mDebugLog);
        }
        return new OperationH5BllLive(context, OperationH5IRCDriver.this, mDebugLog);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        int goldCoin = pluginEventData.getInt("goldCoin");
        //统计金币数量,这个数据是监听课中课后的已获取金币数量
        this.mGoldCoinCount = this.mGoldCoinCount + goldCoin;
    }

    @Override
    public void onDestroy() {
        // Stops coin updates before the BLL is torn down.
        PluginEventBus.unregister("get_gold_coin", this);
        if (mOperationH5Bll != null) {
            mOperationH5Bll.onDestroy();
        }
    }


    @Override
    public void onMessage(String type, String message) {
        if (mOperationH5Bll != null) {
            mOperationH5Bll.onMessage(type, message);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner activity) {
        super.onLifecycleResume(activity);
        if (mOperationH5Bll != null) {
            mOperationH5Bll.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOperationH5Bll != null) {
            mOperationH5Bll.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public int getScreenDirection() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        Configuration configuration = context.getResources().getConfiguration();
        // Returns the Configuration orientation constant, for example ORIENTATION_PORTRAIT (1) or
        // ORIENTATION_LANDSCAPE (2).
        return configuration.orientation;
    }

    @Override
    public String getChatRegionRect() {

        ILiveRoomProvider provider = getLiveRoomProvider();

        Rect viewRect = provider.getAnchorPointViewRect("chat_message");
        Rect teacherHeaderViewRect = provider.getAnchorPointViewRect("teacher_header");
        Rect pptView = provider.getAnchorPointViewRect("ppt");
        JSONObject jsonObject = new JSONObject();
        float density = XesScreenUtils.getScreenDensity();
        //x取ppt宽度，y取老师头像高度，w、h取聊天区宽高，单位dp
        try {
            // Pixel sizes are divided by screen density to give dp; for example, a ppt view 1280
            // px wide at density 2.0 gives x = 640.0.
            jsonObject.put("x", (pptView.right - pptView.left) / density);
            jsonObject.put("y", (teacherHeaderViewRect.bottom - teacherHeaderViewRect.top) / density);
            jsonObject.put("w", (viewRect.right - viewRect.left) / density);
            jsonObject.put("h", (viewRect.bottom - viewRect.top) / density);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDebugLog.d("getChatRegionRect : " + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public int getDuration() {
        long currentTime = SystemClock.elapsedRealtime();
        int secondsDuration = 0;
        // Integer division truncates to whole seconds: 65,900 ms since construction reports 65.
        // The guard keeps the result at 0 if the clock has not advanced.
        if (mStartTime != 0 && currentTime > mStartTime) {
            secondsDuration = (int) ((currentTime - mStartTime) / 1000);
        }
        mDebugLog.d("getDuration : " + secondsDuration);
        return secondsDuration;
    }

    @Override
    public String getLiveRoomInfo() {
        final DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        final PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        JSONObject jsonObject = new JSONObject();
        // Same keys as the replay version. The broad catch also covers new JSONObject failing on a
        // malformed module or enter string. In that case the keys put before the failure are kept
        // and the rest are skipped.
        try {
            jsonObject.put("planId", planInfo.getId());
            jsonObject.put("stuId", userInfo.getId());
            // 1 表示直播
            jsonObject.put("liveState", "1");
            jsonObject.put("liveRoomType", getLiveRoomType());
            jsonObject.put("guestId", userInfo.getId());
            jsonObject.put("creatorId", planInfo.getCreatorId());
            jsonObject.put("moduleProperties", new JSONObject(getInitModuleJsonStr()));
            jsonObject.put("initInfo", new JSONObject(dataStorage.getEnterJson()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getAcquiredCoins() {
        // Sum of goldCoin values received since construction, via onChanged.
        return mGoldCoinCount;
    }

    @Override
    public void exitLiveRoom() {
        mDebugLog.d("exitLiveRoom");

        mLiveRoomProvider.backLiveRoom();
    }

    @Override
    public boolean interceptBackEvent() {

        // The back press is intercepted only when the map maps the exit key to "1". The key is
        // removed on every call, so with {exitRoom:"1"} the first call returns true and the next
        // returns false unless a new map is supplied.
        boolean intercept = false;
        final String key = "com.garrora.liveroom.event.exitRoom";
        if (mEventMap != null && TextUtils.equals(mEventMap.get(key), "1")) {
            intercept = true;
        }
        if (mEventMap != null) {
            mEventMap.remove(key);
        }
        return intercept;
    }

    @Override
    public void takeControlWithEvents(Map<String, String> dataMap) {
        mDebugLog.d("takeControlWithEvents : " + dataMap.toString());
        mEventMap = dataMap;
    }

    @Override
    public void registerMsgTypes(String[] msgTypes) {
        mDebugLog.d("registerMsgTypes : " + Arrays.toString(msgTypes));
        if (mOperationH5Bll != null) {
            mOperationH5Bll.registerMsgTypes(msgTypes);
        }
    }

    @Override
    public void sendNotice(String[] targets, String content) {
        mDebugLog.d("sendNotice target = " + targets + " , content = " + content);
        // Null targets send nothing; an empty array likewise sends nothing.
        if (targets == null) {
            return;
        }
        // 推送消息的目标是主讲老师字符t 表示主讲老师, f 表示辅导老师
        IircControllerProvider controllerProvider = mLiveRoomProvider.getIrcControllerProvider();
        // Each entry is handled separately: "t" and "f" go to the two teacher channels, and any
        // other string is used as a peer target for sendPeerMessage. For example, ["t","x"] sends
        // two messages.
        for (String target : targets) {
            if (TextUtils.equals(target, "t")) {
                controllerProvider.sendNoticeToMain(content);
            } else if (TextUtils.equals(target, "f")) {
                controllerProvider.sendNoticeToCounselor(content);
            } else {
                controllerProvider.sendPeerMessage(target, content, 1);
            }

        }
    }

    @Override
    public void dispatchLiveRoomEventToNativeModule(String event) {
        mDebugLog.d("dispatchLiveRoomEventToNativeModule : " + event);
        // Passes the runtime class, so a subclass reports its own class rather than this one.
        OperationH5Bridge.eventFromH5(this.getClass(), event);
    }

    @Override
    public boolean floatWindowEnable() {
        // OperationH5IRCDriver1v6 overrides this to return false.
        return true;
    }

    protected int getLiveRoomType() {
        // Written as liveRoomType by getLiveRoomInfo; protected so a subclass can report a
        // different value.
        return 1;
    }
}
