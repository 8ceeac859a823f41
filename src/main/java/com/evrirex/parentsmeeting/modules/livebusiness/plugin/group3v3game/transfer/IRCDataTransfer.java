/*
 * Relays courseware messages over IRC and passes incoming room messages back to the courseware.
 * sendData parses the "content" string of the message's data as JSON. On the main looper it sends
 * that content as a peer message to the listed userIds, or as a room message when there is no
 * userIds key. onReceiveData reuses its parameters to build an "onRecvRoomMessage" payload:
 * requestId becomes the sender nickname, errMsg the target, errCode the priority and result the
 * content string. Both directions post to the main handler and re-check the bound fields, so after
 * release, pending posts do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.config.Group3v3GameConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * irc通道数据传输
 **/
public class IRCDataTransfer implements DataTransfer<IircControllerProvider, StaticWeb> {
    Logger logger = LoggerFactory.getLogger(Group3v3GameConfig.TAG);
    IircControllerProvider ircControllerProvider;
    StaticWeb staticWeb;

    @Override
    public void onReceiveData(JSONObject result, String requestId, String errMsg, int errCode) {
        if (staticWeb == null) {
            return;
        }
        JSONObject data = new JSONObject();
        JSONObject dataResult = new JSONObject();
        JSONObject from = new JSONObject();
        try {
            // The parameters are repurposed: requestId is the sender nickname, errMsg the
            // recipient and errCode the message priority.
            from.put("nickname", requestId);
            dataResult.put("content", result.toString());
            dataResult.put("msgPriority", errCode);
            dataResult.put("from", from);
            dataResult.put("to", errMsg);
            data.put("type", "onRecvRoomMessage");
            data.put("data", dataResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final alias so the Runnable can capture the built message.
        final JSONObject msg = data;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (staticWeb != null) {
                    logger.i("sendToCourseware: " + msg.toString());
                    staticWeb.sendToCourseware(msg, "*", "2");
                }
            }
        });

    }

    @Override
    public void sendData(JSONObject data) {
        if (ircControllerProvider == null) {
            return;
        }
        try {
            JSONObject json = data.optJSONObject("data");
            if (json != null) {
                String dataContent = json.optString("content");
                // If content is missing, empty or not a JSON object, this throws, the catch below
                // swallows it, and nothing is sent.
                final JSONObject content = new JSONObject(dataContent);
                // If userIds is present but empty or not an array, nothing is sent; it does not
                // fall back to a room message.
                if (json.has("userIds")) {
                    JSONArray array = json.optJSONArray("userIds");
                    if (array != null && array.length() > 0) {
                        // The ids are copied into a final array before posting, so the Runnable
                        // does not touch the JSONArray later.
                        final String[] list = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            list[i] = array.getString(i);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ircControllerProvider != null) {
                                    ircControllerProvider.sendPeerMessage(list, content.toString(), 1);
                                }
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ircControllerProvider != null) {
                                ircControllerProvider.sendMessage("", content.toString());
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(IircControllerProvider provider, StaticWeb support) {
        ircControllerProvider = provider;
        staticWeb = support;
    }

    @Override
    public void release() {
        ircControllerProvider = null;
        staticWeb = null;
    }

    /**
     * The handler is bound to the main looper, so both send and receive run their work on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

}
