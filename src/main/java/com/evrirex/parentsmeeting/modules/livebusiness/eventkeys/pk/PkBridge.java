/*
 * Posts an energy_add event carrying the added energy and the plugin id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class PkBridge {
	public static void onEnergyAdd(Class clazz, int pluginId, int energyAdd) {
		// The event name and field keys are inline literals rather than shared constants, so
		// receivers must match these exact spellings.
		PluginEventData data = PluginEventData.obtainData(clazz, "");
		data.putInt("newAddEnergy", energyAdd);
		data.putInt("pluginId", pluginId);
		PluginEventBus.onEvent("energy_add", data);
	}
}
