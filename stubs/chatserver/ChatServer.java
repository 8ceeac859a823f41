/*
 * Stand-in for the live classes' chat server, which can't be had here. A small WebSocket server on this
 * machine that speaks the app's own chat format (com.evrirex.common.irc.ChatLink: one JSON object a text
 * frame, named by "op"): it accepts logins, keeps rooms and their members, each room's data (topics) and
 * each key's binary messages, relays room messages to the room's other members and peer messages to their
 * target, answers history and room-data requests from what it keeps, and prints every message it relays.
 * Server-side members (a teacher, see member()) join rooms and speak there as a client would.
 * The app is pointed at it by the setting in ChatLink (system property xes.chat.port).
 */
package chatserver;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {

    /** One message the server relayed: room, peer, topic or binary. */
    public static class Relayed {
        public final String kind;
        public final String from;
        /** The room, the key (binary) or the peer's nickname. */
        public final String to;
        public final String content;

        Relayed(String kind, String from, String to, String content) {
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.content = content;
        }

        @Override
        public String toString() {
            return kind + " " + from + " -> " + to + " " + content;
        }
    }

    /** A logged-in user: a connection, or a member on the server's side (a teacher) with no connection. */
    public class Member {
        public final String nickname;
        final String psid;
        final WebSocket socket;
        private final List<JSONObject> received = new ArrayList<>();

        Member(String nickname, String psid, WebSocket socket) {
            this.nickname = nickname;
            this.psid = psid;
            this.socket = socket;
        }

        JSONObject user() {
            return o("nickname", nickname, "psid", psid == null ? "" : psid);
        }

        void deliver(JSONObject frame) {
            if (socket != null) {
                if (socket.isOpen()) {
                    socket.send(frame.toString());
                    flushLater(socket, 5);
                }
            } else {
                synchronized (received) {
                    received.add(frame);
                }
            }
        }

        /** What a server-side member received (peer messages, others' room messages, notices). */
        public List<JSONObject> received() {
            synchronized (received) {
                return new ArrayList<>(received);
            }
        }

        public void join(String room) {
            synchronized (lock) {
                joinRoom(this, room);
            }
        }

        /** A room message from this member; the content is the JSON text the app reads. */
        public void say(String room, String content, int priority) {
            synchronized (lock) {
                roomMessage(this, room, content, priority);
            }
        }

        /** Sets a room data key (a topic) and tells the room's members. */
        public void topic(String room, String key, String value, boolean save) {
            synchronized (lock) {
                Room r = room(room);
                JSONObject element = o("value", value, "save", save);
                r.data.put(key, element);
                log(new Relayed("topic", nickname, room, key + "=" + value));
                JSONObject frame = frame("topic", "room", room, "msgId", ++msgId, "from", user(),
                        "data", o(key, element));
                for (Member m : r.members.values()) {
                    m.deliver(frame);
                }
            }
        }

        /** A binary message of a key, sent into a room and kept for the key's history. */
        public void binary(String room, String key, byte[] data) {
            synchronized (lock) {
                List<JSONObject> history = binaries.computeIfAbsent(key, k -> new ArrayList<>());
                JSONObject frame = frame("binary", "key", key, "keyMsgId", history.size() + 1,
                        "msgId", ++msgId, "timestamp", System.currentTimeMillis(),
                        "data", Base64.getEncoder().encodeToString(data), "from", user());
                history.add(frame);
                log(new Relayed("binary", nickname, key, data.length + " bytes"));
                for (Member m : room(room).members.values()) {
                    if (m != this) {
                        m.deliver(frame);
                    }
                }
            }
        }

        public void mute(String room, boolean flag) {
            synchronized (lock) {
                JSONObject frame = frame("mute", "room", room, "flag", flag, "from", user());
                log(new Relayed("mute", nickname, room, String.valueOf(flag)));
                for (Member m : room(room).members.values()) {
                    m.deliver(frame);
                }
            }
        }
    }

    private static class Room {
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, JSONObject> data = new LinkedHashMap<>();
    }

    private final Map<WebSocket, Member> logins = new HashMap<>();
    private final Map<String, Member> byNickname = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, List<JSONObject>> binaries = new HashMap<>();
    private final List<Relayed> relayed = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);
    /** Guards the rooms and members (not the server itself, whose stop() holds that while joining its threads). */
    private final Object lock = new Object();
    private long msgId;

    /** Asks the selector again for frames it left queued (see {@link #flushLater}). */
    private static final ScheduledExecutorService FLUSH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "chat-flush");
        thread.setDaemon(true);
        return thread;
    });

    /** Starts on the loopback address at a free port. */
    public ChatServer() throws InterruptedException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("chat server did not start");
        }
    }

    /** A member on the server's side, logged in under the nickname (a teacher's starts with "t_"). */
    public Member member(String nickname) {
        synchronized (lock) {
            Member member = byNickname.get(nickname);
            if (member == null) {
                member = new Member(nickname, "", null);
                byNickname.put(nickname, member);
            }
            return member;
        }
    }

    public List<Relayed> getRelayed() {
        synchronized (relayed) {
            return new ArrayList<>(relayed);
        }
    }

    /** The nicknames in a room. */
    public List<String> members(String room) {
        synchronized (lock) {
            Room r = rooms.get(room);
            return r == null ? new ArrayList<>() : new ArrayList<>(r.members.keySet());
        }
    }

    /** Waits until a member with a connection is in the room. */
    public boolean awaitJoined(String room, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            synchronized (lock) {
                Room r = rooms.get(room);
                if (r != null) {
                    for (Member m : r.members.values()) {
                        if (m.socket != null) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The WebSocket library's selector sets a connection back to read-only once it has written what
     * was queued; a frame queued by another thread at that moment loses its write request and waits
     * for the next send (a login answer right after the handshake, for one). Asking again once the
     * frame should be out puts it on the wire.
     */
    private void flushLater(WebSocket socket, int tries) {
        FLUSH.schedule(() -> {
            if (socket.isOpen() && ((WebSocketImpl) socket).hasBufferedData()) {
                onWriteDemand(socket);
                if (tries > 1) {
                    flushLater(socket, tries - 1);
                }
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStart() {
        System.out.println("[chat server] on port " + getPort());
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            closed(conn);
        }
    }

    private void closed(WebSocket conn) {
        Member member = logins.remove(conn);
        if (member == null) {
            return;
        }
        if (byNickname.get(member.nickname) == member) {
            byNickname.remove(member.nickname);
        }
        System.out.println("[chat server] logout " + member.nickname);
        for (Map.Entry<String, Room> entry : rooms.entrySet()) {
            Room r = entry.getValue();
            if (r.members.get(member.nickname) == member) {
                r.members.remove(member.nickname);
                JSONObject left = frame("left", "room", entry.getKey(), "user", member.user());
                for (Member m : r.members.values()) {
                    m.deliver(left);
                }
                count(entry.getKey());
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (lock) {
            receive(conn, message);
        }
    }

    private void receive(WebSocket conn, String message) {
        JSONObject f;
        try {
            f = new JSONObject(message);
        } catch (JSONException e) {
            System.out.println("[chat server] unreadable frame: " + message);
            return;
        }
        String op = f.optString("op");
        Member member = logins.get(conn);
        if ("login".equals(op)) {
            login(conn, f);
            return;
        }
        if (member == null) {
            System.out.println("[chat server] " + op + " before login, dropped");
            return;
        }
        switch (op) {
            case "join": {
                JSONArray list = f.optJSONArray("rooms");
                for (int i = 0; list != null && i < list.length(); i++) {
                    joinRoom(member, list.optString(i));
                }
                break;
            }
            case "room": {
                JSONArray list = f.optJSONArray("rooms");
                for (int i = 0; list != null && i < list.length(); i++) {
                    String room = list.optString(i);
                    Room r = rooms.get(room);
                    if (r == null || r.members.get(member.nickname) != member) {
                        member.deliver(frame("roomSent", "room", room, "preMsgId", f.optLong("preMsgId"),
                                "code", 403, "info", "not in room", "msgId", 0));
                        continue;
                    }
                    long id = roomMessage(member, room, f.optString("content"), f.optInt("priority"));
                    member.deliver(frame("roomSent", "room", room, "preMsgId", f.optLong("preMsgId"),
                            "code", 0, "info", "", "msgId", id));
                }
                break;
            }
            case "peer": {
                JSONArray list = f.optJSONArray("to");
                for (int i = 0; list != null && i < list.length(); i++) {
                    String to = list.optString(i);
                    Member target = byNickname.get(to);
                    JSONObject toUser = o("nickname", to, "psid", target == null ? "" : target.psid);
                    if (target == null) {
                        member.deliver(frame("peerSent", "preMsgId", f.optLong("preMsgId"), "to", toUser,
                                "code", 404, "info", "not online", "msgId", 0));
                        continue;
                    }
                    long id = ++msgId;
                    log(new Relayed("peer", member.nickname, to, f.optString("content")));
                    target.deliver(frame("peer", "msgId", id, "priority", f.optInt("priority"),
                            "content", f.optString("content"), "from", member.user()));
                    member.deliver(frame("peerSent", "preMsgId", f.optLong("preMsgId"), "to", toUser,
                            "code", 0, "info", "", "msgId", id));
                }
                break;
            }
            case "history":
                member.deliver(history(f));
                break;
            case "roomData": {
                String room = f.optString("room");
                Room r = rooms.get(room);
                JSONObject data = new JSONObject();
                JSONArray keys = f.optJSONArray("keys");
                if (r != null) {
                    for (Map.Entry<String, JSONObject> entry : r.data.entrySet()) {
                        if (keys == null || contains(keys, entry.getKey())) {
                            put(data, entry.getKey(), entry.getValue());
                        }
                    }
                }
                member.deliver(frame("roomData", "room", room, "requestId", f.optLong("requestId"),
                        "code", 0, "info", "", "data", data));
                break;
            }
            default:
                System.out.println("[chat server] unknown op " + op);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[chat server] error " + ex);
    }

    private void login(WebSocket conn, JSONObject f) {
        String nickname = f.optString("nickname");
        if (nickname.isEmpty()) {
            conn.send(frame("login", "code", 400, "info", "no nickname").toString());
            return;
        }
        Member member = new Member(nickname, f.optString("psid"), conn);
        logins.put(conn, member);
        byNickname.put(nickname, member);
        System.out.println("[chat server] login " + nickname);
        member.deliver(frame("login", "code", 0, "info", "ok"));
    }

    private void joinRoom(Member member, String room) {
        Room r = room(room);
        Member before = r.members.put(member.nickname, member);
        System.out.println("[chat server] " + member.nickname + " joins " + room);
        member.deliver(frame("join", "room", room, "code", 0, "info", "", "user", member.user()));
        if (before != member) {
            JSONObject joined = frame("joined", "room", room, "user", member.user());
            for (Member m : r.members.values()) {
                if (m != member) {
                    m.deliver(joined);
                }
            }
        }
        JSONArray users = new JSONArray();
        for (Member m : r.members.values()) {
            users.put(m.user());
        }
        member.deliver(frame("users", "room", room, "users", users));
        if (!r.data.isEmpty()) {
            member.deliver(frame("topic", "room", room, "msgId", msgId, "from", o("nickname", "", "psid", ""),
                    "data", new JSONObject(r.data)));
        }
        count(room);
    }

    private long roomMessage(Member from, String room, String content, int priority) {
        Room r = room(room);
        long id = ++msgId;
        JSONObject frame = frame("room", "room", room, "msgId", id, "priority", priority,
                "content", content, "from", from.user());
        log(new Relayed("room", from.nickname, room, content));
        for (Member m : r.members.values()) {
            if (m != from) {
                m.deliver(frame);
            }
        }
        return id;
    }

    /** A key's binary messages after start (order true, oldest first) or before it (newest first). */
    private JSONObject history(JSONObject f) {
        String key = f.optString("key");
        long start = f.optLong("start");
        boolean order = f.optBoolean("order");
        int count = f.optInt("count");
        List<JSONObject> all = binaries.getOrDefault(key, Collections.emptyList());
        JSONArray messages = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.get(order ? i : all.size() - 1 - i);
            long id = m.optLong("msgId");
            if ((order ? id > start : start <= 0 || id < start) && (count <= 0 || messages.length() < count)) {
                messages.put(m);
            }
        }
        return frame("history", "key", key, "order", order, "traceId", f.optLong("traceId"),
                "code", 0, "info", "", "messages", messages);
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private void count(String room) {
        Room r = room(room);
        JSONObject frame = frame("count", "counts", o(room, r.members.size()));
        for (Member m : r.members.values()) {
            m.deliver(frame);
        }
    }

    private Room room(String room) {
        return rooms.computeIfAbsent(room, k -> new Room());
    }

    private void log(Relayed message) {
        relayed.add(message);
        System.out.println("[chat server] " + message);
    }

    private static JSONObject frame(String op, Object... pairs) {
        JSONObject frame = o(pairs);
        put(frame, "op", op);
        return frame;
    }

    private static JSONObject o(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
