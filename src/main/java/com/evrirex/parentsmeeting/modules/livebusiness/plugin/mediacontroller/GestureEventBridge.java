/*
 * Static helpers that publish gesture events on the plugin event bus under the "gesture" key. They
 * cover the end of a seek gesture with its position and duration, the live percent during a drag,
 * and locking or unlocking gesture control. Each event is tagged with the caller's class and an
 * operation name from keys; for the single-value events, that same constant is also the key of the
 * value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class GestureEventBridge {
    public static void gestureEnd(Class claZZ, long currentPosition, long duration) {
        PluginEventData data = PluginEventData.obtainData(claZZ, keys.GESTURE_END);
        data.putLong(keys.GESTURE_CURRENT_POSITION, currentPosition);
        data.putLong(keys.GESTURE_DURATION, duration);
        PluginEventBus.onEvent(keys.DATA_BUS_KEY, data);
    }

    public static void gestureRealPercent(Class claZZ, float realPercent){
        PluginEventBus.onEvent(keys.DATA_BUS_KEY, PluginEventData.obtainData(claZZ, keys.GESTURE_REAL_PERCENT).putfloat(keys.GESTURE_REAL_PERCENT, realPercent));
    }

    public static void lockGestureContrl(Class claZZ, boolean lock){
        PluginEventData data = PluginEventData.obtainData(claZZ, keys.GESTURE_LOCK);
        data.putBoolean(keys.GESTURE_LOCK, lock);
        PluginEventBus.onEvent(keys.DATA_BUS_KEY, data);
    }

    /**
     * Shared by publishers and subscribers, so any changed value must match on both sides.
     */
    public static class keys{
        public static final String DATA_BUS_KEY="gesture";//事件busi名称
        public static final String GESTURE_LOCK="gesture_lock";//锁定手势控制 还是解锁手势控制
        public static final String GESTURE_CURRENT_POSITION="gesture_current_position";//手势结束时的播放位置
        public static final String GESTURE_DURATION="gesture_duration";
        public static final String GESTURE_END="gesture_end";
        public static final String GESTURE_REAL_PERCENT="gesture_real_percent";
    }
}
