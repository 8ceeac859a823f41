package com.evrirex.common.irc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One connection to the chat server, over a WebSocket. The messages are this app's own format: each
 * text frame is one JSON object whose "op" names what it is (login, join, room, peer, topic, ...);
 * the other fields carry what the callers hand over. Frames and the connection's changes reach the
 * receiver on the main thread. A connection that drops is made again every few seconds until
 * {@link #close()}.
 * <p>
 * The chat server's address: the system property {@value #CHAT_SERVER_PORT} points the chat at a
 * server on this machine (ws://127.0.0.1:port/). The code names no chat host of its own; without
 * the setting there is no server to connect to.
 */
public class ChatLink {

    private static final String TAG = "ChatLink";

    public static final String CHAT_SERVER_PORT = "xes.chat.port";

    private static final long RECONNECT_DELAY_MS = 3000;

    private static final ScheduledExecutorService RECONNECT = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "chat-reconnect");
        thread.setDaemon(true);
        return thread;
    });

    public interface Receiver {

        /** The connection is made (again). */
        void onOpen();

        void onFrame(JSONObject frame);

        /**
         * The connection failed or dropped; a new one is tried after a delay.
         *
         * @param wasOpen whether it had been open (else the server could not be reached)
         */
        void onClosed(boolean wasOpen);

        /** A new connection is being tried. */
        void onConnecting();
    }

    private final String name;
    private final URI uri;
    private final Receiver receiver;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;
    private volatile boolean open;
    private volatile boolean closed;

    /**
     * @return the chat server's address, or null when none is set
     */
    public static URI serverUri() {
        String port = System.getProperty(CHAT_SERVER_PORT);
        return TextUtils.isEmpty(port) ? null : URI.create("ws://127.0.0.1:" + Integer.parseInt(port.trim()) + "/");
    }

    public ChatLink(String name, URI uri, Receiver receiver) {
        this.name = name;
        this.uri = uri;
        this.receiver = receiver;
    }

    public synchronized void open() {
        if (closed) {
            return;
        }
        final WebSocketClient socket = new WebSocketClient(uri) {
            private boolean wasOpen;

            @Override
            public void onOpen(ServerHandshake handshake) {
                wasOpen = true;
                open = true;
                main.post(() -> {
                    if (!closed) {
                        receiver.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                final JSONObject frame;
                try {
                    frame = new JSONObject(message);
                } catch (JSONException e) {
                    XesLog.et(TAG, name + " unreadable frame: " + message);
                    return;
                }
                main.post(() -> {
                    if (!closed) {
                        receiver.onFrame(frame);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                open = false;
                final boolean had = wasOpen;
                XesLog.dt(TAG, name + " closed code=" + code + " reason=" + reason);
                if (closed) {
                    return;
                }
                main.post(() -> {
                    if (!closed) {
                        receiver.onClosed(had);
                    }
                });
                RECONNECT.schedule(ChatLink.this::reopen, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onError(Exception ex) {
                XesLog.et(TAG, name + " error: " + ex);
            }
        };
        client = socket;
        socket.connect();
    }

    private void reopen() {
        if (closed) {
            return;
        }
        main.post(() -> {
            if (!closed) {
                receiver.onConnecting();
            }
        });
        open();
    }

    public boolean isOpen() {
        return open && !closed;
    }

    /**
     * @return false when the connection is not open
     */
    public synchronized boolean send(JSONObject frame) {
        if (!isOpen()) {
            return false;
        }
        try {
            client.send(frame.toString());
            return true;
        } catch (RuntimeException e) {
            XesLog.et(TAG, name + " send failed: " + e);
            return false;
        }
    }

    public synchronized void close() {
        closed = true;
        open = false;
        if (client != null) {
            client.close();
        }
    }
}
