/*
 * Static senders for IRC conversion control. Every method tags a PluginEventData with one
 * IrcConverterEvent operation, stores the target node key under KEY_OPERATED_IRC, and posts it on
 * the single EVENT_IRC_CONVERT channel; only interruptByTime also adds a duration. The bridge
 * keeps no state, so matching a cancel or pass to an earlier interrupt relies only on passing the
 * same ircKey.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.ircconverter;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class IrcConverterBridge {

	public static void interruptByCallback(Class clazz, String ircKey) {
		PluginEventData data = PluginEventData.obtainData(clazz, IrcConverterEvent.OPERATION_CALLBACK_INTERRUPT);
		data.putString(IrcConverterEvent.KEY_OPERATED_IRC, ircKey);
		PluginEventBus.onEvent(IrcConverterEvent.EVENT_IRC_CONVERT, data);
	}

	/**
	 * duration is stored as a long under KEY_TIME_INTERRUPT_DURATION; with that key's millisecond
	 * unit, 3000 means three seconds.
	 */
	public static void interruptByTime(Class clazz, String ircKey, long duration) {
		PluginEventData data = PluginEventData.obtainData(clazz, IrcConverterEvent.OPERATION_TIME_INTERRUPT);
		data.putString(IrcConverterEvent.KEY_OPERATED_IRC, ircKey);
		data.putLong(IrcConverterEvent.KEY_TIME_INTERRUPT_DURATION, duration);
		PluginEventBus.onEvent(IrcConverterEvent.EVENT_IRC_CONVERT, data);
	}

	public static void cancelInterrupt(Class clazz, String ircKey) {
		PluginEventData data = PluginEventData.obtainData(clazz, IrcConverterEvent.OPERATION_CANCEL_INTERRUPT);
		data.putString(IrcConverterEvent.KEY_OPERATED_IRC, ircKey);
		PluginEventBus.onEvent(IrcConverterEvent.EVENT_IRC_CONVERT, data);
	}

	public static void pushPassEvent(Class clazz, String ircKey) {
		PluginEventData data = PluginEventData.obtainData(clazz, IrcConverterEvent.OPERATION_PUSH_PASS);
		data.putString(IrcConverterEvent.KEY_OPERATED_IRC, ircKey);
		PluginEventBus.onEvent(IrcConverterEvent.EVENT_IRC_CONVERT, data);
	}

}
