// Stand-in for the app's server: its socket.io side (netty-socketio, Engine.IO v4 / Socket.IO v5). Clients emit
// "joinRoom" with a room hash; the server emits an event named by the subscriber's event hash into that room,
// with {"params":{...}} as the app's StepSocketImpl, RegistrationSocketImpl and ChatSocketImpl read it.
package ru.obmetra.stub.backend;

import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.netty.channel.Channel;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.AttributeKey;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SocketHub {

    /** An event the server sent. */
    public record Emitted(LocalDateTime time, String room, String event, JsonNode payload, int receivers) {
    }

    public static final String JOIN_ROOM = "joinRoom";
    public static final String ACTIVATION_CHANGED = "EActivationStateChangedTrigger";
    public static final String SERVICE_CHANGED = "EServiceStateChangeTrigger";

    private final List<Emitted> emitted = new CopyOnWriteArrayList<>();
    private final Set<String> joinedRooms = ConcurrentHashMap.newKeySet();
    private static final AttributeKey<String> WEBSOCKET_SID = AttributeKey.valueOf("stubWebsocketSid");
    private final Set<String> probed = ConcurrentHashMap.newKeySet();
    private final BackendState state;
    private volatile SocketIOServer server;

    SocketHub(BackendState state) {
        this.state = state;
    }

    void attach(SocketIOServer server) {
        this.server = server;
        server.addConnectListener(client -> state.log("socket connected " + client.getSessionId() + " (" + client.getTransport() + ")"));
        server.addDisconnectListener(client -> state.log("socket disconnected " + client.getSessionId()));
        server.addEventListener(JOIN_ROOM, String.class, (client, room, ack) -> {
            client.joinRoom(room);
            joinedRooms.add(room);
            state.log("socket " + client.getSessionId() + " joined room " + room);
        });
    }

    /**
     * netty-socketio ends only the poll that is pending when a client probes its websocket; a poll that the client opens a
     * moment later, before it upgrades, would hang until the read timeout, and every emit of the client behind it. An
     * Engine.IO server ends each poll with a NOOP while the upgrade goes on: this marks the probe seen on a websocket
     * and names the session of such a poll, which {@link #endPoll} then ends.
     */
    UUID pollDuringUpgrade(Channel channel, Object msg) {
        if (msg instanceof TextWebSocketFrame frame && channel.attr(WEBSOCKET_SID).get() != null && "2probe".equals(frame.text())) {
            String sid = channel.attr(WEBSOCKET_SID).get();
            probed.add(sid);
            channel.closeFuture().addListener(f -> probed.remove(sid));
        }
        if (!(msg instanceof FullHttpRequest request)) return null;
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        List<String> transport = query.parameters().get("transport"), sid = query.parameters().get("sid");
        if (transport == null || sid == null) return null;
        if ("websocket".equals(transport.get(0))) channel.attr(WEBSOCKET_SID).set(sid.get(0));
        return "polling".equals(transport.get(0)) && request.method() == HttpMethod.GET && probed.contains(sid.get(0)) ? UUID.fromString(sid.get(0)) : null;
    }

    void endPoll(UUID session) {
        SocketIOServer s = server;
        if (s != null && s.getClient(session) instanceof NamespaceClient client && client.getBaseClient().getCurrentTransport() == Transport.POLLING) {
            client.getBaseClient().send(new Packet(PacketType.NOOP, client.getEngineIOVersion()), Transport.POLLING);
        }
    }

    /** Sends {"params": params} as event {@code event} to everybody in {@code room}. */
    public void emit(String room, String event, JsonNode params) {
        if (room == null || event == null) return;
        ObjectNode payload = Json.obj();
        payload.set("params", params);
        SocketIOServer s = server;
        int receivers = s == null ? 0 : s.getRoomOperations(room).getClients().size();
        if (s != null) s.getRoomOperations(room).sendEvent(event, payload);
        emitted.add(new Emitted(LocalDateTime.now(), room, event, payload, receivers));
        state.log("socket emit " + event + " to room " + room + " (" + receivers + " client(s)): " + payload);
    }

    /** The step/registration socket trigger: {"params":{"event":trigger}}. */
    public void emitTrigger(String room, String eventHash, String trigger) {
        ObjectNode params = Json.obj();
        params.put("event", trigger);
        emit(room, eventHash, params);
    }

    public List<Emitted> emitted() {
        return List.copyOf(emitted);
    }

    public Set<String> joinedRooms() {
        return Set.copyOf(joinedRooms);
    }

    /**
     * Waits until a client has joined the room (the app's socket client may send "joinRoom" a little after it
     * subscribes); true when it did within the time.
     */
    public boolean awaitJoined(String room, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (clientsIn(room) > 0) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return clientsIn(room) > 0;
    }

    /** How many socket clients are in the room now. */
    public int clientsIn(String room) {
        SocketIOServer s = server;
        return s == null ? 0 : s.getRoomOperations(room).getClients().size();
    }

    void clear() {
        emitted.clear();
        joinedRooms.clear();
    }
}
