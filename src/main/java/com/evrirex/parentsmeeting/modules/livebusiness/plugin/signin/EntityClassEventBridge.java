/*
 * Sends entity-class events on the plugin event bus under the "entity_class" key, one static
 * method per event, using the event's constant as the operation name. QualityClassPkDriver
 * registers for that key and switches on the operation. Each constant used here must stay equal to
 * the case it matches there, or the event falls into that switch's default branch and does
 * nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 实体班相关事件的发送桥梁
 */
public class EntityClassEventBridge {

    public static final String DATA_BUS_KEY_ENTITY = "entity_class";
    public static final String ENTITY_CLASS_ACTION = "entity_class_action";
    public static final String ENTITY_CLASS_HIDE_HEAD = "entity_class_hide_head";
    public static final String ENTITY_CLASS_SHOW_HEAD = "entity_class_show_head";
    public static final String ENTITY_CLASS_SET_SIGN = "entity_class_set_sign";
    public static final String ENTITY_CLASS_SET_SIGN_DOWN = "entity_class_set_sign_down";
    /**
     * This is an extra key, not an operation: setSignDown stores its int under it, and the
     * receiver reads the value back with the same key.
     */
    public static final String ENTITY_CLASS_SET_SIGN_BUFF = "entity_class_set_sign_buff";
    public static final String ENTITY_CLASS_IS_SHOW = "entity_class_is_show";

    /**
     * 隐藏出局状态
     *
     * @param tag
     */
    public static void hideIvHead(Class tag) {
        PluginEventData obtainData = PluginEventData.obtainData(tag, ENTITY_CLASS_HIDE_HEAD);
        PluginEventBus.onEvent(DATA_BUS_KEY_ENTITY, obtainData);
    }

    /**
     * 显示出局状态
     *
     * @param tag
     */
    public static void showIvHead(Class tag) {
        PluginEventData obtainData = PluginEventData.obtainData(tag, ENTITY_CLASS_SHOW_HEAD);
        PluginEventBus.onEvent(DATA_BUS_KEY_ENTITY, obtainData);
    }

    /**
     * 更新日签信息
     *
     * @param tag
     */
    public static void setSign(Class tag) {
        PluginEventData obtainData = PluginEventData.obtainData(tag, ENTITY_CLASS_SET_SIGN);
        PluginEventBus.onEvent(DATA_BUS_KEY_ENTITY, obtainData);
    }


    /**
     * 更新签到
     *
     * @param tag
     * @param buff
     */
    public static void setSignDown(Class tag, int buff) {
        // QualityClassPkDriver starts the head animation on receipt, then passes this buff to
        // sitDown.
        PluginEventData obtainData = PluginEventData.obtainData(tag, ENTITY_CLASS_SET_SIGN_DOWN);
        obtainData.putInt(ENTITY_CLASS_SET_SIGN_BUFF, buff);
        PluginEventBus.onEvent(DATA_BUS_KEY_ENTITY, obtainData);
    }

}
