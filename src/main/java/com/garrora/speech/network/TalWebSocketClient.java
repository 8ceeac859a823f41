package com.garrora.speech.network;

import com.garrora.speech.asr.TalSpeechLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

/**
 * The assessment socket. Its events are logged here; the manager overrides them to act.
 */
public class TalWebSocketClient extends WebSocketClient {

    private static final String TAG = "TalWebSocketClient";

    /**
     * @param headers        handshake headers, may be null
     * @param connectTimeout milliseconds
     */
    public TalWebSocketClient(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
        super(serverUri, draft, headers, connectTimeout);
    }

    @Override
    public void onOpen(ServerHandshake handShakeData) {
        TalSpeechLog.d(TAG, "open: " + handShakeData.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        TalSpeechLog.d(TAG, "message: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        TalSpeechLog.d(TAG, "close: " + code + " " + reason + " remote:" + remote);
    }

    @Override
    public void onError(Exception e) {
        TalSpeechLog.e(TAG, "error", e);
    }
}
