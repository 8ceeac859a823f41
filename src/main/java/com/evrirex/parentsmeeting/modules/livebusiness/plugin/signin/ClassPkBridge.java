/*
 * Posts class PK events on the plugin event bus; each call builds a PluginEventData whose
 * operation names the event and whose extras carry the arguments. The bar click and bar view
 * events go out on the "class_pk" key. The round start and round end events use the "classPk" key.
 * Each event therefore reaches only observers registered under its own key.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 消息传递的业务桥梁
 */
public class ClassPkBridge {
   public static final String DATA_BUS_KEY_CLASS_PK = "class_pk";
   public static final String CLASS_PK_BAR_CLICK = "class_pk_bar_click";
   public static final String CLASS_PK_BAR_VIEW = "class_pk_bar_view";
   /**
    * Three seconds, expressed in milliseconds.
    */
   public static final long DELAY_TIME = 3 * 1000;

   public static void pkBarClick(Class tag) {
      PluginEventData obtainData = PluginEventData.obtainData(tag, CLASS_PK_BAR_CLICK);
      PluginEventBus.onEvent(DATA_BUS_KEY_CLASS_PK, obtainData);
   }

   public static void setPkBarView(Class tag, int type) {
      PluginEventData obtainData = PluginEventData.obtainData(tag, CLASS_PK_BAR_VIEW);
      // The view type is stored under the same string used as the operation name, so a receiver
      // reads it back with CLASS_PK_BAR_VIEW.
      obtainData.putInt(CLASS_PK_BAR_VIEW, type);
      PluginEventBus.onEvent(DATA_BUS_KEY_CLASS_PK, obtainData);
   }

   public static void roundStart(Class tag, String isLive, String liveType, int type, boolean bar) {
      // Arguments are stored under these keys: isLive as "ircTypeKey", liveType as
      // "interactionId", type as "roundNum" and bar as "local_init_topic".
      PluginEventData obtainData = PluginEventData.obtainData(tag, "round_start");
      obtainData.putString("ircTypeKey", isLive);
      obtainData.putString("interactionId", liveType);
      obtainData.putBoolean("local_init_topic", bar);
      obtainData.putInt("roundNum", type);

      PluginEventBus.onEvent("classPk", obtainData);
   }

   public static void roundEnd(Class tag, String isLive, String liveType, boolean bar) {
      PluginEventData obtainData = PluginEventData.obtainData(tag, "round_end");
      obtainData.putString("ircTypeKey", isLive);
      obtainData.putString("interactionId", liveType);
      obtainData.putBoolean("local_init_topic", bar);

      PluginEventBus.onEvent("classPk", obtainData);
   }
}
