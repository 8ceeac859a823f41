package com.evrirex.common.irc.cn;

import com.evrirex.lib.log.XesLog;

/**
 * The long connection the message center sends and receives chat messages through (the pages
 * fall back to HTTP while it is not connected).
 * <p>
 * The connection is made by the maker's messaging engine, which this app does not ship (no part
 * of it is in the sources); so the channel takes the user's pass but never connects, and the
 * message center always uses HTTP.
 */
public class XesChannelManager {

    private static final String TAG = "XesChannelManager";

    private static volatile XesChannelManager instance;

    private String userId;

    public static XesChannelManager getInstance() {
        if (instance == null) {
            synchronized (XesChannelManager.class) {
                if (instance == null) {
                    instance = new XesChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the channel up for the logged-in user and device.
     */
    public synchronized void init(String userId, String deviceId) {
        this.userId = userId;
        XesLog.dt(TAG, "init userId=" + userId + " deviceId=" + deviceId + ", no messaging engine");
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Leaves the channel (logout, user change).
     */
    public synchronized void unInit() {
        if (userId != null) {
            XesLog.dt(TAG, "unInit userId=" + userId);
        }
        userId = null;
    }
}
