/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag, a
 * three-way state code or a type name. Every public method goes through getActiveNetworkInfo. The
 * state-based checks also go through getNetWorkState(Context, StringBuilder), which can write a
 * note of how it decided into the caller's builder.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. {@link #getNetWorkState(Context)} gives 0 for no network, 1 for wifi and 2 for
 * mobile data.
 */
public class NetWorkHelper {

    /**
     * State codes returned by getNetWorkState; callers compare against these numbers, so their
     * values must stay as the class comment gives them.
     */
    private static final int NO_NETWORK = 0;
    private static final int WIFI_STATE = 1;
    private static final int MOBILE_STATE = 2;

    /**
     * A null context or a missing service both give null, which every caller treats as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @param builder if not null, gets a note of how the state was found
     */
    public static boolean isNetworkAvailable(Context context, StringBuilder builder) {
        // Unlike the one-argument form, this goes through getNetWorkState, so an exception while
        // reading the state also counts as no network.
        return getNetWorkState(context, builder) != NO_NETWORK;
    }

    public static int getNetWorkState(Context context) {
        return getNetWorkState(context, null);
    }

    /**
     * @param builder if not null, gets a note of how the state was found
     */
    public static int getNetWorkState(Context context, StringBuilder builder) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // A network that exists but is still connecting counts as none; the note then shows
            // the info, or null.
            if (info == null || !info.isConnected()) {
                if (builder != null) {
                    builder.append("info=").append(info);
                }
                return NO_NETWORK;
            }
            if (builder != null) {
                builder.append("type=").append(info.getTypeName());
            }
            // Ethernet is reported as WIFI_STATE, so isWifiDataEnable is also true on a wired
            // link.
            if (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return WIFI_STATE;
            }
            // Any other connected type counts as mobile.
            return MOBILE_STATE;
        } catch (Exception e) {
            if (builder != null) {
                builder.append("e=").append(e);
            }
            return NO_NETWORK;
        }
    }

    public static boolean isMobileDataEnable(Context context) {
        return getNetWorkState(context) == MOBILE_STATE;
    }

    public static boolean isWifiDataEnable(Context context) {
        return getNetWorkState(context) == WIFI_STATE;
    }

    /**
     * @return "wifi", "2g", "3g", "4g", "5g", "mobile" or "none"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only TYPE_WIFI is matched here; ethernet and every other connected type fall to the
        // subtype switch, which maps unknown subtypes to "mobile".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
