/*
 * On each broadcast it reads the network state from NetWorkHelper and posts that one value as both
 * an AppEvent and a NetWorkChangeEvent on the default EventBus. The NetworkInfo extra is used only
 * for logging.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.unifylog.UnifyLog;

import org.greenrobot.eventbus.EventBus;

public class NetWorkChangeReceiver extends BroadcastReceiver {

	String TAG = "NetWorkChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo networkInfo = null;
		if (intent.getExtras() != null) {
			networkInfo = (NetworkInfo) intent
					.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
		}
		int type = NetWorkHelper.getNetWorkState(context);
		// The device network type is queried and stored in the syslog only after privacy has been
		// accepted.
		if (AppConfig.privacyOk) {
			UnifyLog.getSyslog().ac = DeviceInfo.getNetworkTypeWIFI2G3G();
		}
		// Logs whether the extra was missing (true means null), not what the extra holds.
		Log.d(TAG, "onReceive:networkInfo=" + (networkInfo == null) +",type=" + type);
		// A failure while posting is caught and logged, so it does not escape onReceive.
		try {
			EventBus.getDefault().post(new AppEvent(type));
			EventBus.getDefault().post(new NetWorkChangeEvent(type));

		} catch (Exception e) {
			Log.e(TAG, e + "");
		}
	}

}
