package com.garrora.ai.algo.gesture.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network state for the send-back decisions.
 */
public class NetworkUtil {

    /** Whether there is an active network connection. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = getManager(context);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        return network != null && cm.getNetworkCapabilities(network) != null;
    }

    /** Whether the active network reaches the internet. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = getManager(context);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private static ConnectivityManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
