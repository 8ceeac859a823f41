/*
 * Holds string keys for the enter-dynamic feature: event names grouped in Event, plus switch keys
 * for the plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.enterdynamic;

/**
 * 常量
 */
public final class EnterDynamicConstants {

    /**
     * Event names: one start key and several end keys, each end key ending in a different suffix.
     */
    public static final class Event {
        public static final String KEY_ENTER_DYNAMIC_START = "key_enter_dynamic_start";
        public static final String KEY_ENTER_DYNAMIC_END_PAY_ROOM = "key_enter_dynamic_end_pay_room";
        public static final String KEY_ENTER_DYNAMIC_END_BARRAGE = "key_enter_dynamic_end_barrage";

        public static final String KEY_ENTER_DYNAMIC_END_AI_GESTURE = "key_enter_dynamic_end_ai_gesture";


        public static final String KEY_AI_GESTURE_STOP_SEND_SHOW = "key_ai_gesture_stop_send_show";
    }

    public static final String KEY_PRELOAD_SWITCH_ON = "preloadSwitchOn";

    public static final String PLUGIN_KEY_SWITCH_ON = "switchOn";

    /**
     * Holds the same string as KEY_PRELOAD_SWITCH_ON, so either constant matches the same entry.
     */
    public static final String PLUGIN_KEY_PRELOAD_SWITCH_ON = "preloadSwitchOn";
}
