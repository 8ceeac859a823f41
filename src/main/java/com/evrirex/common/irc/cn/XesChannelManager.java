package com.evrirex.common.irc.cn;

import com.evrirex.common.irc.ChatLink;
import com.evrirex.lib.log.XesLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The long connection the message center sends and receives chat messages through (the pages
 * fall back to HTTP while it is not connected).
 * <p>
 * The channel logs the user in on the chat server the setting names ({@link ChatLink}, this app's
 * own format: a "login" frame with the user id as nickname and the device id as psid), and is
 * connected while that login holds; a dropped connection is made and logged in again. Without a chat
 * server ({@link ChatLink#CHAT_SERVER_PORT} unset) the channel takes the user's pass but never
 * connects, and the message center uses HTTP.
 */
public class XesChannelManager {

    private static final String TAG = "XesChannelManager";

    private static volatile XesChannelManager instance;

    private String userId;
    private String deviceId;
    private ChatLink link;
    private volatile boolean loggedIn;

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
        closeLink();
        this.userId = userId;
        this.deviceId = deviceId;
        URI server = ChatLink.serverUri();
        XesLog.dt(TAG, "init userId=" + userId + " deviceId=" + deviceId + " server=" + server);
        if (server == null || userId == null || userId.isEmpty()) {
            return;
        }
        link = new ChatLink("channel " + userId, server, new ChatLink.Receiver() {
            @Override
            public void onOpen() {
                login();
            }

            @Override
            public void onFrame(JSONObject frame) {
                if ("login".equals(frame.optString("op"))) {
                    loggedIn = frame.optInt("code") == 0;
                    XesLog.dt(TAG, "login code=" + frame.optInt("code") + " " + frame.optString("info"));
                } else {
                    XesLog.dt(TAG, "frame " + frame);
                }
            }

            @Override
            public void onClosed(boolean wasOpen) {
                loggedIn = false;
            }

            @Override
            public void onConnecting() {
            }
        });
        link.open();
    }

    private synchronized void login() {
        if (link == null) {
            return;
        }
        JSONObject frame = new JSONObject();
        try {
            frame.put("op", "login");
            frame.put("nickname", userId);
            frame.put("psid", deviceId);
        } catch (JSONException e) {
            XesLog.et(TAG, "login frame: " + e);
            return;
        }
        link.send(frame);
    }

    public boolean isConnected() {
        return loggedIn;
    }

    /**
     * Leaves the channel (logout, user change).
     */
    public synchronized void unInit() {
        if (userId != null) {
            XesLog.dt(TAG, "unInit userId=" + userId);
        }
        closeLink();
        userId = null;
    }

    private void closeLink() {
        if (link != null) {
            link.close();
            link = null;
        }
        loggedIn = false;
    }
}
