// Stand-in for the app's server: its socket.io side (netty-socketio, Engine.IO v4 / Socket.IO v5). Clients emit
// "joinRoom" with a room hash; the server emits an event named by the subscriber's event hash into that room,
// with {"params":{...}} as the app's StepSocketImpl, RegistrationSocketImpl and ChatSocketImpl read it.
package ru.obmetra.stub.backend;

import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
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
