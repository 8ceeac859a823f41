/*
 * Decides which playback metadata events fall due at the current playback time and hands each one
 * to the plugins registered for its irc type. dispatchMetaData is the main path: it drops repeat
 * calls within the same time span and selects events through findMetaDataEventsWitchCurrentTime,
 * which keeps lastTime between calls. It then posts delivery to the main thread, where each plugin
 * driver is taken from the active map or loaded. Events whose types the current unify pattern does
 * not support get a toast instead of delivery. dispatchChangeMode and
 * findPluginDriverToDispatchMessage send messages outside the time-driven path, and destroy only
 * writes log entries.
 */
package com.evrirex.base.live.framework.playback.metadata;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.IBaseLiveControllerProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.utils.LiveConvertUtils;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataDispatch {
    private final static String TAG = "MetaDataDispatch";
    /** 分发 */
    public long mLastDispatchTime = -1;
    /**
     * Playback position seen by the previous search; zero or less means there is none, so the next
     * search takes the current time as its start and cannot treat the call as a jump.
     */
    public long lastTime = 0;
    private IBaseLiveControllerProvider mLivePlaybackControllerProvider;
    private DLLoggerToDebug dlLoggerToDebug;
    private MetaProvider metaProvider;
    private long startTime = 0;
    private long endTime;
    /**
     * Irc types suppressed when the unify pattern is 10001; see isUnifyNotSupport.
     */
    private List<String> tripleNoSupportList = new ArrayList<String>() {{
        add(String.valueOf(114));
        add(String.valueOf(125));
        add(String.valueOf(129));
        add(String.valueOf(131));
        add(String.valueOf(180));
        add(String.valueOf(188));
        add(String.valueOf(112));
        add(String.valueOf(114));
        add(String.valueOf(133));
    }};
    /**
     * Irc types suppressed when the unify pattern is 10002.
     */
    private List<String> halfBodyNoSupportList = new ArrayList<String>() {{
        add(String.valueOf(125));
        add(String.valueOf(180));
        add(String.valueOf(188));
        add(String.valueOf(112));
        add(String.valueOf(114));
        add(String.valueOf(133));
    }};

    /**
     * The provider must be non-null, because its DL logger is read here to build dlLoggerToDebug.
     */
    public MetaDataDispatch(IBaseLiveControllerProvider mLivePlaybackControllerProvider, MetaProvider metaProvider) {
        this.mLivePlaybackControllerProvider = mLivePlaybackControllerProvider;
        this.metaProvider = metaProvider;
        dlLoggerToDebug = new DLLoggerToDebug(mLivePlaybackControllerProvider.getDLLogger(), TAG);
    }

    private List<String> notTipsList = new ArrayList<String>() {{
        add(String.valueOf(6));
        add(String.valueOf(7));//发送图片
        add(String.valueOf(143));
        add(String.valueOf(142));//视频通话
        add(String.valueOf(145));
        add(String.valueOf(152));
        add(String.valueOf(156));
        add(String.valueOf(50));
        add(String.valueOf(192));//介绍互动(小助手提示)
        add(String.valueOf(201));//mode
        add(String.valueOf(199));//internet
    }};

    /**
     * Runs at most once per time span; for example, two calls whose currentMillis convert to the
     * same span return at the repeat check before any event is selected.
     */
    public void dispatchMetaData(boolean isUpdate, long currentMillis, long freq) {
        long lastDispatchTime = LiveConvertUtils.millis2TimeSpan(currentMillis, 1000);
        if (mLastDispatchTime == lastDispatchTime) {
            return;
        }
        mLastDispatchTime = lastDispatchTime;
        List<MetaDataEvent> metaDataList = metaProvider.getMetaDataList();
        final Map<String, List<PluginClassInfo>> metaDataMap = metaProvider.getMetaDataMap();
        // Selection runs on the caller's thread and moves lastTime forward; only delivery is
        // posted to the main thread.
        final List<MetaDataEvent> currentMetaDataList = findMetaDataEventsWitchCurrentTime(lastDispatchTime, metaDataList, isUpdate);
        if (currentMetaDataList == null) {
            return;
        }
        if (metaDataMap == null) {
            return;
        }
        // The posted task reads currentMetaDataList and metaDataMap as they were captured here.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MetaDataEvent metaDataEvent : currentMetaDataList) {
                    // Unsupported types are skipped for every plugin and may get a toast instead.
                    if (isUnifyNotSupport(metaDataEvent.getIrcType())) {
                        toastNoSupportTips(metaDataEvent, metaDataEvent.getIrcType());
                        continue;
                    }
                    // The map is keyed by the irc type as a decimal string, for example "157".
                    List<PluginClassInfo> classNameList = metaDataMap.get(String.valueOf(metaDataEvent.getIrcType()));
                    if (classNameList != null) {
                        //激活插件
                        for (PluginClassInfo pluginClassInfo : classNameList) {
                            String className = pluginClassInfo.getClassName();
                            BaseLivePluginDriver pluginDriver = activationPluginDriver(className);
                            dispatchMessage(metaDataEvent, pluginDriver);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only during unify playback, and only when the pattern is 10001 and the type is
     * in the triple list, or the pattern is 10002 and the type is in the half-body list.
     */
    private boolean isUnifyNotSupport(int irctype) {
        if (isUnifyPlayBack()) {
            if (mLivePlaybackControllerProvider.getDataStorage().getUnifyPattern() == 10001 && tripleNoSupportList.contains(String.valueOf(irctype))) {
                return true;
            }
            if (mLivePlaybackControllerProvider.getDataStorage().getUnifyPattern() == 10002 && halfBodyNoSupportList.contains(String.valueOf(irctype))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs non-null data storage, the unify flag set, and a room playback video mode of exactly
     * "1".
     */
    private boolean isUnifyPlayBack() {
        return mLivePlaybackControllerProvider.getDataStorage() !=null && mLivePlaybackControllerProvider.getDataStorage().isUnifyPlayBack()&&
                TextUtils.equals(mLivePlaybackControllerProvider.getDataStorage().getRoomData().getPlaybackVideoMode(), "1");

    }

    private void toastNoSupportTips(MetaDataEvent metaDataEvent, int category) {
        // The toast is shown only while the last dispatch span is before the event's end. A
        // single-point event has its end set to 0 during selection, so with a positive span it
        // gets a log entry but no toast.
        if (mLastDispatchTime < metaDataEvent.getEndTime()) {
            XesToastUtils.showToast("回放暂不支持该类型互动");
        }
        if (dlLoggerToDebug != null) {
            dlLoggerToDebug.d("tips category = " + category);
        }
    }

    /**
     * 更改mode switch播放器
     */
    public void dispatchChangeMode(String mode) {
        // Resetting lastTime makes the next search start fresh from its own current time, so the
        // switch is not read as a jump over a range.
        lastTime = 0;
        // 通知对应Mode的插件更改播放器
        List<PluginClassInfo> changeModePluginList = metaProvider.getMetaDataMap().get("mode");
        if (changeModePluginList != null) {
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("mode", mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String changePlayerMessage = reportJson.toString();
            for (PluginClassInfo pluginClassInfo : changeModePluginList) {
                String className = pluginClassInfo.getClassName();
                // Only drivers that are already active receive the mode message; no plugin is
                // loaded here.
                BaseLivePluginDriver pluginDriver = findActivationPluginDriver(className);
                if (pluginDriver != null) {
                    pluginDriver.onMessage("mode", changePlayerMessage);
                }
            }
        }
    }

    private BaseLivePluginDriver findActivationPluginDriver(String className) {
        return mLivePlaybackControllerProvider.getActivePluginMap().get(className);
    }

    /**
     * 找到当前要分发的MetaDataEvent
     */
    public List<MetaDataEvent> findMetaDataEventsWitchCurrentTime(long currentTime, List<MetaDataEvent> metaDataList, boolean isUpdate) {
        // A null list yields null, which dispatchMetaData treats as nothing to dispatch, without
        // updating lastTime.
        if (metaDataList != null) {
            if (lastTime <= 0) {
                lastTime = currentTime;
            }
            List<MetaDataEvent> currentMetaDataEvents = new ArrayList<MetaDataEvent>();
            if (AppConfig.DEBUG) {
                XesLog.dt(TAG, "findMetaData:currentTime=" + currentTime + ",lastTime=" + lastTime);
            }
            for (MetaDataEvent metaDataEvent : metaDataList) {

                long beginTime = metaDataEvent.getBeginTime();
                //点提醒的结束时间给为0
                long endTime = metaDataEvent.getEndTime();
                // This changes the stored event itself, so its end time stays 0 for every later
                // search and for delivery.
                if (singlePointList.contains(String.valueOf(metaDataEvent.getIrcType()))) {
                    metaDataEvent.setEndTime(0);
                    endTime = 0;
                }
                // endPoint is true only for an event with a real span whose end equals
                // currentTime.
                if (beginTime < endTime) {
                    metaDataEvent.setEndPoint(endTime == currentTime);
                } else {
                    metaDataEvent.setEndPoint(false);
                }

                // 跳跃超过2秒时按区间查找
                if (currentTime - lastTime >= 2 && !isUpdate) {
                    // This branch runs when time has moved forward by 2 or more and this is not an
                    // update; it takes events whose begin or end lies in the half-open range
                    // (lastTime, currentTime]. Example: lastTime 10 and currentTime 15 match an
                    // event from 12 to 30 by its begin and one from 5 to 14 by its end, but not
                    // one from 15 to 10 by its end.
                    if ((beginTime > lastTime && beginTime <= currentTime) || (endTime > lastTime && endTime <= currentTime && currentTime != 0)) {
                        XesLog.dt(TAG, "currentTime 区间:" + currentTime + " lastTime" + ": " + lastTime);
                        XesLog.dt(TAG, "metaDataEvent 区间 " + metaDataEvent.getIrcType() + ""
                                + "  beginTime:" + metaDataEvent.getBeginTime() + " endTime"
                                + "" + metaDataEvent.getEndTime());
                        currentMetaDataEvents.add(metaDataEvent);
                        allCurrentMetaDataList.add(metaDataEvent);
                    }
                    continue;
                }


                // Otherwise an event is taken when it begins or ends exactly now. An event already
                // in progress is sent only on an update, so seeking into the middle of an
                // interaction can restore it.
                if ((beginTime == currentTime) || (endTime == currentTime && currentTime != 0 )) {
                    XesLog.dt(TAG, "currentTime 点 :" + currentTime + " lastTime" + ": " + lastTime);
                    XesLog.dt(TAG, "metaDataEvent点  " + metaDataEvent.getIrcType() + ""
                            + "  beginTime:" + metaDataEvent.getBeginTime() + " endTime"
                            + "" + metaDataEvent.getEndTime());
                    currentMetaDataEvents.add(metaDataEvent);
                } else if (beginTime < currentTime && endTime > currentTime) {
                    // Example: begin 10, end 20, currentTime 15 is returned only when isUpdate is
                    // true, but it is added to allCurrentMetaDataList either way.
                    if (isUpdate) {
                        currentMetaDataEvents.add(metaDataEvent);
                    }
                    allCurrentMetaDataList.add(metaDataEvent);
                }
            }
            // Updated for every non-null list, so the next call measures its jump from here.
            this.lastTime = currentTime;
            return currentMetaDataEvents;
        }
        return null;
    }

    /**
     * 找到定时截取的metaData数据
     */
    public List<MetaDataEvent> findCurrentTimeMetaDataEvents(long currentTime, List<MetaDataEvent> metaDataList) {
        // Strictly inside the span only: an event from 10 to 20 is excluded at 10 and at 20.
        // Unlike the search above, it neither changes events nor touches lastTime.
        if (metaDataList != null) {
            List<MetaDataEvent> currentTimeMetaDataEvents = new ArrayList<MetaDataEvent>();
            for (MetaDataEvent metaDataEvent : metaDataList) {
                long beginTime = metaDataEvent.getBeginTime();
                long endTime = metaDataEvent.getEndTime();
                if (beginTime < currentTime && endTime > currentTime) {
                    currentTimeMetaDataEvents.add(metaDataEvent);
                }
            }
            return currentTimeMetaDataEvents;
        }
        return null;
    }

    /**
     * 激活插件(已经激活直接获取，没有激活直接激活)
     */
    private BaseLivePluginDriver activationPluginDriver(String className) {
        // The active map is checked first, so a class that is already running is reused rather
        // than loaded again.
        BaseLivePluginDriver pluginDriver = mLivePlaybackControllerProvider.getActivePluginMap().get(className);
        if (pluginDriver != null) {
            return pluginDriver;
        }

        // May yield null; dispatchMessage then skips delivery.
        return mLivePlaybackControllerProvider.loadPlugin(className);
    }

    /**
     * 给插件分发消息
     */
    private void dispatchMessage(MetaDataEvent metaDataEvent, BaseLivePluginDriver pluginDriver) {
        // The plugin gets the irc type as the message key and the whole event as Gson JSON, then
        // the event's begin and end times; a single-point event arrives with end 0.
        if (pluginDriver != null && metaDataEvent != null) {
            pluginDriver.onMessage(String.valueOf(metaDataEvent.getIrcType()), GsonUtils.toJson(metaDataEvent));
            pluginDriver.setStartTimeAndEndTime(metaDataEvent.getBeginTime(), metaDataEvent.getEndTime());
        } else if (pluginDriver == null && isUnifyPlayBack()) {
            // A missing driver is logged only during unify playback.
            if (dlLoggerToDebug != null) {
                dlLoggerToDebug.d("没有下发插件 category = " + metaDataEvent.getIrcType());
            }
        }
    }

    /**
     * 只能找到当前分发的插件分发
     */
    public void findPluginDriverToDispatchMessage(MetaDataEvent metaDataEvent) {
        // Delivers one event directly, with no time matching and no check for unsupported unify
        // types.
        final Map<String, List<PluginClassInfo>> metaDataMap = metaProvider.getMetaDataMap();
        if (metaDataMap != null) {
            // As in dispatchMetaData, plugins are looked up and loaded on the main thread.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<PluginClassInfo> classNameList = metaDataMap.get(String.valueOf(metaDataEvent.getIrcType()));
                    if (classNameList != null) {
                        //激活插件
                        for (PluginClassInfo pluginClassInfo : classNameList) {
                            String className = pluginClassInfo.getClassName();
                            BaseLivePluginDriver pluginDriver = activationPluginDriver(className);
                            dispatchMessage(metaDataEvent, pluginDriver);
                        }
                    }
                }
            });
        }
    }

    /**
     * 单点的出现只有开始时间，没有结束时间
     */
    private List<String> singlePointList = new ArrayList<String>() {{
        // Single-point irc types; selection forces their end time to 0, so only their begin time
        // can trigger them.
        add(String.valueOf(2));
        add(String.valueOf(157));
        add(String.valueOf(213));
        add(String.valueOf(220));
        add(String.valueOf(221));
    }};
    private List<MetaDataEvent> lastCurrentMetaDataList = new ArrayList<MetaDataEvent>();
    /**
     * Gathers events found in a range or already in progress during each search; it is only ever
     * added to here.
     */
    private List<MetaDataEvent> allCurrentMetaDataList = new CopyOnWriteArrayList<>();

    /**
     * Only writes log entries; no plugin or event is changed.
     */
    public void destroy() {
        XesLog.dt(TAG, "destroy:start=" + startTime + ",end=" + endTime);
        // Returns quietly when no provider was supplied.
        if (metaProvider == null) {
            return;
        }
        List<MetaDataEvent> metaDataList = metaProvider.getMetaDataList();
        if (metaDataList != null) {
            for (int i = 0; i < metaDataList.size(); i++) {
                MetaDataEvent meta = metaDataList.get(i);
                // Events with times 0 that begin in [startTime, endTime) are logged.
                if (meta.getBeginTime() >= startTime && meta.getBeginTime() < endTime) {
                    if (AppConfig.DEBUG) {
                        XesLog.dt(TAG, "destroy:irc=" + meta.getIrcType() + ",times=" + meta.getTimes());
                    }
                    //单次
                    if (meta.getTimes() == 0) {
                        dlLoggerToDebug.d("destroy:irc=" + meta.getIrcType() + ",end=" + meta.getBeginTime() + "," + startTime + ",end=" + meta.getEndTime() + "," + endTime);
                    }
                }
                // Repeating events that end before endTime are checked, and only those whose
                // hasEnd flag is false get a debug log entry.
                if (meta.getTimes() > 0 && meta.getEndTime() < endTime) {
                    if (AppConfig.DEBUG) {
                        XesLog.dt(TAG, "destroy:irc=" + meta.getIrcType() + ",times=" + meta.getTimes() + "," + "hasEnd=" + meta.isHasEnd());
                    }
                    if (!meta.isHasEnd()) {
                        dlLoggerToDebug.d("destroy:irc=" + meta.getIrcType() + ",times=" + meta.getTimes() + ",end=" + meta.getEndTime() + "," + endTime);
                    }
                }
            }
        }
    }
}
