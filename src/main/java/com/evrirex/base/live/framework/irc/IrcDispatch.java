/*
 * Routes incoming messages, keyed by type, to the plugin drivers registered for that key. A key
 * may first be renamed through the provider's converter map. A message is then dropped when its
 * sendTime is not newer than the last one recorded for that key in mLastMessageTimeMap. Messages
 * whose keys are listed in the peak-clip settings are held for a random delay on a private
 * HandlerThread. lastMessageTime and lastDelayTime keep successive delays in arrival order.
 * Delivery is posted through LiveMainHandler, which loads inactive plugins on demand and applies
 * any pending priority changes first. After destroy() the provider is null, so later calls stop
 * early.
 */
package com.evrirex.base.live.framework.irc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.base.live.framework.irc.entity.IrcPeakClipEntity;
import com.evrirex.base.live.framework.irc.entity.ShortIrcMessageEntity;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.PluginLoadException;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.xcrash.XCrashModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IrcDispatch {
    private final static String TAG = "IrcDispatch";

    /**
     * 最后一次收到的消息时间
     */
    protected Map<String, Long> mLastMessageTimeMap = new ConcurrentHashMap<>();

    /**
     * Peak-clip settings: the topic keys to delay and the maximum delay. When null, every message
     * is dispatched without delay.
     */
    private IrcPeakClipEntity ircPeakClipEntity;

    /**
     * Created lazily by initDispatchHandler when the first delayed message arrives; quit in
     * destroy.
     */
    private HandlerThread mDispatchThread;

    private Handler mDispatchHandler;

    //所有人都可以收的消息
    private static final String ircAll = "all";
    private boolean isFirstJoinRoom = false;
    /**
     * 插件优先级设置 可以临时将某个插件的优先级拉高
     */
    private final Map<String, BaseLivePluginDriver> increaseDispatchMap = new ConcurrentHashMap<>();

    /**
     * Keys flagged by resortDispatch. Only presence matters; the Boolean value is never read. Each
     * flag is consumed by the next dispatch of that key.
     */
    private final Map<String, Boolean> resortLockMap = new ConcurrentHashMap<>();
    /**
     * Highest mode sendTime seen so far. requestAllRoomData compares against it to decide whether
     * to ask for full room data.
     */
    private long lastModeTime;

    /**
     * Wall-clock time of the previous delayDispatch call; 0 before the first call.
     */
    long lastMessageTime = 0L;
    /**
     * Delay given to the previous delayed message, so a new delay can be pushed past it; reset to
     * 0 by any undelayed message.
     */
    long lastDelayTime = 0L;

    DLLoggerToDebug dlLoggerToDebug;
    private ILiveControllerProvider mLiveControllerProvider;
    /**
     * Only reported in logs, as "1" or "0".
     */
    boolean ircConnected;
    boolean enableIrcConvert;

    public IrcDispatch(ILiveControllerProvider liveControllerProvider) {
        mLiveControllerProvider = liveControllerProvider;
        dlLoggerToDebug = new DLLoggerToDebug(liveControllerProvider.getDLLogger(), TAG);
        String irc = PzcenterBll.getInstance().getConfigure("enableIrcConvert");
        // Conversion stays on unless the config value is exactly "0"; a missing value also enables
        // it.
        enableIrcConvert = !"0".equals(irc);
    }

    /**
     * Steps run in order: optional key conversion, crash-module bookkeeping, mode time seeding,
     * the sendTime check, then delayDispatch. needConverter is false only when called from
     * dispatchIrcMessageByConverter.
     */
    private void dispatchIrcMessage(String irckey, final String message, boolean isCheckLastTime, String from, boolean needConverter) {
        // Set to null by destroy, so late messages are only logged.
        if (mLiveControllerProvider == null) {
            XesLog.dt(TAG, "destroy: irckey:" + irckey + " : " + message);
            return;
        }
        boolean isIrcConvert = false;
        if (enableIrcConvert && needConverter) {
            String converterKey = checkShouldConverter(irckey);
            // Both "" (no map) and null (key not mapped) leave the key unchanged. A converted
            // message must later find a receiver, or findClassAndDispatch throws.
            if (!TextUtils.isEmpty(converterKey)) {
                irckey = converterKey;
                isIrcConvert = true;
            }
        }
        XesLog.dt(TAG, "进入消息分发: irckey:" + irckey + " : " + message);
        // The blacklist is read from config only while the crash module has none set.
        if (XCrashModule.getBlackList() == null) {
            String configures = PzcenterBll.getInstance().getConfigure("ircRecordBlack");
            XCrashModule.setBlackList(configures);
        }
        XCrashModule.setLastIrc(irckey);
        // Seeds the mode entry so it always exists. First mode message (sendTime 100): the entry
        // is 0, the message passes and 100 is stored, and lastModeTime stays 0. Second (sendTime
        // 200): lastModeTime becomes 100, the message passes, and requestAllRoomData sees 200 >
        // 100 > 0 and requests room data.
        if ("mode".equals(irckey)) {
            if (mLastMessageTimeMap.containsKey(irckey) && mLastMessageTimeMap.get(irckey) > 0) {
                lastModeTime = mLastMessageTimeMap.get(irckey);
            }
            mLastMessageTimeMap.put(irckey, lastModeTime);
        }
        // Key "528" turns the newer-than check off.
        isCheckLastTime = isCheckLastTime && compareSendTime(irckey, message);
        boolean itemPass = processLastMessageTime(irckey, message, isCheckLastTime, from);
        // A mode message in recorded live is dispatched even when it fails the sendTime check.
        if (!itemPass && !isRecordedLiveMode(irckey)) {
            XesLog.dt(TAG, "当前这条消息不需要进行分发:" + irckey + " : " + message + " from : " + from);
            dlLoggerToDebug.d("ircType=" + irckey);
        } else {
            XesLog.dt(TAG, "这条消息需要进行分发: irckey:" + irckey + " from : " + from);
            delayDispatch(irckey, message, isIrcConvert);
        }
    }

    /**
     * 录播模式下的 mode 消息始终分发
     *
     * @param irckey
     * @return
     */
    protected boolean isRecordedLiveMode(String irckey) {
        // Called only after dispatchIrcMessage's null check, so the provider is set here.
        boolean isOfflineModeAndNeedReqRoomData = "mode".equals(irckey) && mLiveControllerProvider.getDataStorage().isRecordLive();
        if (isOfflineModeAndNeedReqRoomData) {
            dlLoggerToDebug.d("isRecordedLiveMode:ircType=mode");
        }
        return isOfflineModeAndNeedReqRoomData;
    }

    private void requestAllRoomData(String irckey, String message) {
        if ("mode".equals(irckey) && message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String mode = jsonObject.optString("mode");
                long sendTime = jsonObject.optLong("sendTime");
                // The lastModeTime > 0 guard means the first mode message seen never triggers the
                // request.
                if (!TextUtils.isEmpty(mode) && sendTime > lastModeTime && lastModeTime > 0) {
                    lastModeTime = sendTime;
                    XesLog.dt(TAG, "过虑到主辅切流的消息 请求全部房间历史数据");
                    mLiveControllerProvider.requestAllRoomData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when the provider has no converter map and null when the key has no mapping.
     */
    private String checkShouldConverter(String irckey) {
        Map<String, String> ircConverterMap = mLiveControllerProvider.getIrcConverterMap();
        if (ircConverterMap == null) {
            return "";
        }
        return ircConverterMap.get(irckey);
    }

    /**
     * 设置削峰设置
     *
     * @param ircPeakClipEntity
     */
    public void setIrcPeakClipEntity(IrcPeakClipEntity ircPeakClipEntity) {
        this.ircPeakClipEntity = ircPeakClipEntity;
    }

    private void delayDispatch(final String ircType, final String ircMessage, boolean isConverterMessage) {
        // 得到延迟发送的时间
        long delayTime = getDelayTimeByType(ircType);
        // Elapsed time since the previous call. It is 0 on the first call, and negative values
        // from a clock step are clamped to 0.
        long sub = lastMessageTime > 0 ? System.currentTimeMillis() - lastMessageTime : 0;
        if (sub < 0) {
            sub = 0;
        }
        lastMessageTime = System.currentTimeMillis();
        // 需要削峰时在子线程中延迟查找插件 然后转到主线程进行分发
        if (delayTime > 0) {
            if (lastDelayTime > 0) {
                // Keeps clipped messages in arrival order. With a previous delay of 300, 100 ms
                // elapsed and a new random delay of 50, the result is max(201, 50) = 201. That
                // fires 1 ms after the previous message, which is still due in 200 ms.
                delayTime = Math.max(lastDelayTime - sub + 1, delayTime);
            }
            initDispatchHandler();
            lastDelayTime = delayTime;
        }
        if (mDispatchHandler != null && delayTime > 0) {
            lastDelayTime = delayTime;
            // The Runnable becomes the Message callback, so the handler thread runs the plugin
            // lookup after the delay.
            Message message = Message.obtain(mDispatchHandler, new Runnable() {
                @Override
                public void run() {
                    findClassAndDispatch(ircType, ircMessage, isConverterMessage);
                }
            });
            XesLog.dt(TAG, "这条消息需要削峰，irckey:" + ircType + " delaytime:" + delayTime);
            mDispatchHandler.sendMessageDelayed(message, delayTime);
            return;
        }
        // An undelayed message clears the chain, so the next clipped message starts from its own
        // random delay.
        lastDelayTime = 0;
        findClassAndDispatch(ircType, ircMessage, isConverterMessage);
        XesLog.dt(TAG, "这条消息不需要削峰，直接分发，irckey:" + ircType);
    }

    /**
     * These three keys also get delivery lines in the debug logger.
     */
    private boolean logIrcType(String type) {
        return "mode".equals(type) || "slide_test".equals(type) || "slide_bigtest".equals(type);
    }

    /**
     * Runs on the dispatch thread for delayed messages, otherwise on the caller's thread.
     */
    private void findClassAndDispatch(String ircType, String ircMessage, boolean isConverterMessage) {
        List<PluginClassInfo> pluginClassInfos = findIrcTypeClassNameList(ircType);
        if (isConverterMessage && (pluginClassInfos == null || pluginClassInfos.isEmpty())) {
            throw new PluginLoadException("注册了irc key 的转换 但是没有配置接收的插件 key = " + ircType);
        }
        findPluginObjectAndDispatch(ircType, ircMessage, pluginClassInfos);
        // Runs after delivery is posted, so plugins receive the message asynchronously while room
        // data may already be requested.
        requestAllRoomData(ircType, ircMessage);
    }

    /**
     * 根据key判断是否需要削峰，返回随机延迟时间
     *
     * @param ircType
     * @return
     */
    private long getDelayTimeByType(String ircType) {
        if (ircPeakClipEntity == null) {
            return 0;
        } else if (ircPeakClipEntity.getTopicKeyList().contains(ircType) && ircPeakClipEntity.getMaxDelayMS() > 0) {
            // Math.random() is in [0, 1), so with a maximum of 1000 the delay is 0 to 999 ms. A
            // key not in the list, or a maximum of 0 or less, gives no delay.
            return (long) (Math.random() * ircPeakClipEntity.getMaxDelayMS());
        }
        return 0;
    }

    /**
     * Builds the thread and handler only once. The quit branch covers a thread left without a
     * handler.
     */
    private void initDispatchHandler() {
        if (mDispatchHandler == null) {
            if (mDispatchThread != null) {
                mDispatchThread.quit();
            }
            mDispatchThread = new HandlerThread("DispatchThread");
            mDispatchThread.start();
            mDispatchHandler = new Handler(mDispatchThread.getLooper());
        }
    }


    /**
     * 根据sendTime判断消息是否需要分发
     *
     * @param key
     * @param message
     * @param isCheckLastTime
     */
    private boolean processLastMessageTime(String key, String message, boolean isCheckLastTime, String from) {
        // Returns true when the message should be dispatched. A missing sendTime or -1 passes
        // without being recorded. With checking on, a first-seen or strictly newer sendTime passes
        // and is stored, while an equal or older one is dropped. With checking off, everything
        // passes and only newer times are stored. Invalid JSON returns false. sendTime must parse
        // as a long.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String sendTime = jsonObject.optString("sendTime");
            if (TextUtils.isEmpty(sendTime)) {
                XesLog.dt(TAG, "当前消息没有sendTime 为了兼容辅导端没有sendTime 暂时进行分发 irckey:" + key);
                return true;
            }
            long sendTimeLong = Long.parseLong(sendTime);
            //兼容处理：-1 表示本地直接发送的消息 不需要进行时间比较
            if (sendTimeLong == -1) {
                XesLog.dt(TAG, "当前这条消息是本地消息，直接分发 irckey:" + key);
                return true;
            }
            // destroy sets the map to null.
            if (mLastMessageTimeMap == null) {
                return false;
            }
            Long lastSendTime = mLastMessageTimeMap.get(key);
            if (isCheckLastTime) {
                if (lastSendTime == null) {
                    mLastMessageTimeMap.put(key, sendTimeLong);
                    updateLog(key, sendTimeLong, message, from);
                    return true;
                }
                // With 100 stored, sendTime 150 passes and replaces it; sendTime 100 or 90 falls
                // through and is dropped.
                if (lastSendTime < sendTimeLong) {
                    mLastMessageTimeMap.put(key, sendTimeLong);
                    updateLog(key, sendTimeLong, message, from);
                    return true;
                }
                if (lastSendTime >= sendTimeLong) {
                    return false;
                }
            } else {
                if (lastSendTime == null || lastSendTime < sendTimeLong) {
                    mLastMessageTimeMap.put(key, sendTimeLong);
                }
                // Logged even when the stored time was not advanced.
                updateLog(key, sendTimeLong, message, from);
                return true;
            }
            return false;
        } catch (JSONException e) {
            XesLog.et(TAG, "irc消息分发消息转json对象失败 ：" + e.getMessage());
            return false;
        }
    }

    /**
     * Main entry point: sendTime checking and key conversion are both on. A debug log records the
     * source after dispatch.
     */
    public void dispatchIrcMessage(String irckey, final String message, String from) {
        dispatchIrcMessage(irckey, message, true, from, true);
        updateLogToDebug(from, irckey, message);
    }

    public void dispatchIrcMessageByConverter(String irckey, final String message) {
        // Conversion is skipped, so the key is used exactly as given.
        dispatchIrcMessage(irckey, message, true, "irc", false);
    }

    /**
     * 批量分发消息
     *
     * @param messageMap
     */
    public void dispatchIrcMessageMap(Map<String, String> messageMap) {
        if (null == messageMap || messageMap.isEmpty()) {
            return;
        }
        // Clearing the stored times means each batch message is compared only with earlier ones
        // from the same batch. This also wipes the seeded mode entry.
        resetLastSendTime();
        // 先对消息进行排序 把排序后的消息给分发出去
        List<ShortIrcMessageEntity> messageEntityList = shortMessageBySendTime(messageMap);
        StringBuilder sb = new StringBuilder();
        if (messageEntityList != null) {
            for (ShortIrcMessageEntity messageEntity : messageEntityList) {
                // Each message takes the full single-message path, including conversion and delay.
                dispatchIrcMessage(messageEntity.getIrcKey(), messageEntity.getMessage(), true, "irc", true);
                sb.append(messageEntity.getIrcKey()).append(",");
            }
            // One debug log covers the whole batch, with keys comma-joined and a trailing comma,
            // such as "mode,slide_test,".
            updateLogToDebug("irc", sb.toString(), messageMap.toString());
        }
    }

    /**
     * 对消息先进行排序处理
     *
     * @param irckeyMessageMap
     */
    private List<ShortIrcMessageEntity> shortMessageBySendTime(Map<String, String> irckeyMessageMap) {
        // Entries with invalid JSON are logged and left out. A missing sendTime counts as -1 for
        // ordering only. Collections.sort uses ShortIrcMessageEntity's own ordering. Returns null
        // for an empty map.
        if (irckeyMessageMap != null && irckeyMessageMap.size() > 0) {
            List<ShortIrcMessageEntity> list = new ArrayList<>();
            Set<String> keySet = irckeyMessageMap.keySet();
            for (String key : keySet) {
                String value = irckeyMessageMap.get(key);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    String sendTime = jsonObject.optString("sendTime", "-1");
                    list.add(new ShortIrcMessageEntity(key, Long.parseLong(sendTime), value));
                } catch (JSONException e) {
                    XesLog.e(e.getMessage());
                }
            }
            // 先进行排序
            Collections.sort(list);
            return list;
        }
        return null;
    }

    private void resetLastSendTime() {
        mLastMessageTimeMap.clear();
    }

    /**
     * Provider maps are fetched on the calling thread. The loop itself runs later in a runnable
     * posted to LiveMainHandler, in classNames order.
     */
    private void findPluginObjectAndDispatch(final String irctype, final String message, final List<PluginClassInfo> classNames) {
        if (classNames == null) {
            return;
        }
        final Map<String, BaseLivePluginDriver> pluginDriverMap = mLiveControllerProvider.getActivePluginMap();
        final Map<String, PluginConfData> pluginConfDataMap = mLiveControllerProvider.getPluginConfDataMap();
        if (pluginDriverMap == null) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The provider can be cleared by destroy between posting and running.
                if (mLiveControllerProvider == null) {
                    return;
                }
                // classNames is normally the same list object held in the ircTypeMap, so
                // reordering here changes the order of this loop.
                onInterruptSort(irctype);
                String name;
                for (int i = 0; i < classNames.size(); i++) {
                    name = classNames.get(i).getClassName();
                    XesLog.dt(TAG, "findPluginObjectAndDispatch  ：" + name);
                    BaseLivePluginDriver pluginDriver = pluginDriverMap.get(name);
                    //如果没找到处于激活状态的 则查找配置类
                    if (pluginDriver == null) {
                        PluginConfData pluginConfData = pluginConfDataMap.get(name);
                        if (pluginConfData != null) {
                            //该key被禁用时跳过
                            List<String> noActiveKey = pluginConfData.getNoActiveKey();
                            // A configured plugin that disables this key is neither loaded nor
                            // called.
                            if (noActiveKey != null && noActiveKey.contains(irctype)) {
                                continue;
                            }
                            // Loads an inactive plugin on demand. A name with neither an active
                            // driver nor config stays null and is logged as an error.
                            pluginDriver = mLiveControllerProvider.loadPlugin(name);
                        }
                    }
                    if (pluginDriver != null) {
                        realDispatchIrcMessage(irctype, message, pluginDriver);
                        XesLog.dt(TAG, "dispatchMessage over  ：" + name);
                    } else {
                        XesLog.et(TAG, "pluginDriver is NULL  ：" + name);
                    }
                }

            }
        });
    }

    /**
     * Applies one-shot priority requests in place on the key's shared list. A boosted driver's
     * entry is replaced by a new one at index 0 with priority 99. A resort then orders entries by
     * descending priority, so [10, 50, 30] becomes [50, 30, 10].
     */
    private void onInterruptSort(String irckey) {
        if (mLiveControllerProvider == null) {
            return;
        }
        List<PluginClassInfo> plugins = mLiveControllerProvider.getIrcTypeMap().get(irckey);
        if (plugins == null) {
            return;
        }
        if (increaseDispatchMap.containsKey(irckey)) {
            // Locks the same list object that findIrcTypeClassNameList locks while merging.
            synchronized (mLiveControllerProvider.getIrcTypeMap().get(irckey)) {
                BaseLivePluginDriver driver = increaseDispatchMap.get(irckey);
                PluginClassInfo increaseP = null;
                // If the class appears more than once, the last match is the one replaced.
                for (int i = 0; i < plugins.size(); i++) {
                    if (TextUtils.equals(plugins.get(i).getClassName(), driver.getPluginConfData().getClassName())) {
                        increaseP = plugins.get(i);
                    }
                }
                if (increaseP != null) {
                    plugins.add(0, new PluginClassInfo(driver.getPluginConfData().getClassName(), 99));
                    plugins.remove(increaseP);
                }
                increaseDispatchMap.remove(irckey);
            }
        }
        if (resortLockMap.containsKey(irckey)) {
            synchronized (mLiveControllerProvider.getIrcTypeMap().get(irckey)) {
                Collections.sort(plugins, (p1, p2) -> p2.getDispatchPriority() - p1.getDispatchPriority());
                resortLockMap.remove(irckey);
            }
        }
    }

    /**
     * Only one pending boost per key; a later call replaces the earlier one before it is applied.
     */
    public void increasePriority(BaseLivePluginDriver pluginDriver, String ircKey) {
        increaseDispatchMap.put(ircKey, pluginDriver);
    }

    /**
     * The sort happens on the next dispatch of this key, not now.
     */
    public void resortDispatch(String ircKey) {
        resortLockMap.put(ircKey, false);
    }

    private void realDispatchIrcMessage(String irckey, String message, BaseLivePluginDriver pluginDriver) {
        if (AppConfig.DEBUG) {
            XesLog.dt(TAG, "realDispatch:irc=" + irckey + ",class=" + pluginDriver.getClass().getSimpleName());
        }
        if (logIrcType(irckey)) {
            dlLoggerToDebug.d("realDispatch:ircType=" + irckey + ",class=" + pluginDriver.getClass().getSimpleName());
        }
        // Called on whatever thread LiveMainHandler runs the posted runnable.
        pluginDriver.onMessage(irckey, message);
    }

    /**
     * 根据key过虑所有插件集合
     *
     * @param irckey
     * @return
     */
    private List<PluginClassInfo> findIrcTypeClassNameList(String irckey) {
        // A null result makes findPluginObjectAndDispatch return without delivering.
        if (TextUtils.isEmpty(irckey)) {
            return null;
        }
        if (mLiveControllerProvider == null) {
            return null;
        }
        Map<String, List<PluginClassInfo>> ircTypeMap = mLiveControllerProvider.getIrcTypeMap();
        if (ircTypeMap == null) {
            return null;
        }
        List<PluginClassInfo> plugins = ircTypeMap.get(irckey);
        List<PluginClassInfo> all = ircTypeMap.get(ircAll);
        // Entries from the "all" list are appended permanently to the key's list, skipping any
        // already present by equals. A key with no list of its own receives the "all" list itself.
        if (all != null && plugins != null) {
            synchronized (plugins) {
                for (int i = 0; i < all.size(); i++) {
                    PluginClassInfo pl = all.get(i);
                    if (!plugins.contains(pl)) {
                        plugins.add(pl);
                    }
                }
            }
            return plugins;
        }
        if (plugins != null) {
            return plugins;
        }
        return all;
    }

    /*
        528 消息不进行sendTime比较
     */
    private boolean compareSendTime(String irckey, String message) {
        return !TextUtils.equals(irckey, "528");
    }

    private Map<String, String> defaultlog() {
        // Common fields for each "irc_backup" log entry.
        Map<String, String> data = new HashMap<>();
        data.put("eventid", "irc_backup");
        data.put("userId", mLiveControllerProvider.getDataStorage().getUserInfo().getId());
        data.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        data.put("devicename", DeviceInfo.getDeviceName());
        data.put("platform", "android");
        data.put("clientIp", IpAddressUtil.USER_IP);
        data.put("ircConnected", ircConnected ? "1" : "0");
        return data;
    }

    private void updateLog(String irckey, long sendTime, String message, String from) {
        Map<String, String> data = defaultlog();
        // msgId joins key and sendTime, such as "mode_1700".
        data.put("msgId", irckey + "_" + sendTime);
        // Uses the first configured IRC room only.
        data.put("roomId", mLiveControllerProvider.getDataStorage().getEnterConfig().getIrcRooms().get(0));
        data.put("from", from);
        data.put("msg", message);
        mLiveControllerProvider.getDLLogger().log2Huatuo("irc_backup", data);
    }

    private void updateLogToDebug(String from, String keys, String message) {
        // Skipped when there is no source or the provider has been cleared.
        if (XesStringUtils.isEmpty(from) || mLiveControllerProvider == null) {
            return;
        }
        Map<String, String> log = new HashMap<>();
        log.put("roomId", mLiveControllerProvider.getDataStorage().getEnterConfig().getIrcRooms().get(0));
        log.put("from", from);
        log.put("msg", message);
        log.put("keys", keys);
        log.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        log.put("ircConnected", ircConnected ? "1" : "0");
        Map<String, String> data = new HashMap<>();
        // The fields are packed into one JSON string under "attachment".
        data.put("attachment", new JSONObject(log).toString());
        mLiveControllerProvider.getDLLogger().log2Huatuo("IRCMessage", data);

    }

    public void setIrcConnected(boolean b) {
        ircConnected = b;
    }

    /**
     * Clearing the provider first makes any later dispatch call return early. Runnables already
     * posted to LiveMainHandler check for null and exit. Removing queued handler messages drops
     * pending delayed dispatches.
     */
    public void destroy() {
        if (mLastMessageTimeMap != null) {
            mLastMessageTimeMap.clear();
            mLastMessageTimeMap = null;
        }
        if (mLiveControllerProvider != null) {
            mLiveControllerProvider = null;
        }
        if (mDispatchThread != null) {
            mDispatchThread.quit();
            mDispatchThread = null;
        }
        if (mDispatchHandler != null) {
            mDispatchHandler.removeCallbacksAndMessages(null);
            mDispatchHandler = null;
        }
    }

}
