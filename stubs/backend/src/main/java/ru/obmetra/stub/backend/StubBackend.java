// Stand-in for the app's server: starts and stops the HTTP API and the socket.io server on one port
// (default 127.0.0.1:8089, the BuildConfig addresses of the app), and gives tests the state it keeps.
package ru.obmetra.stub.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import io.netty.channel.ChannelPipeline;

import java.nio.file.Path;

/**
 * <pre>
 * StubBackend backend = StubBackend.start(8089);   // or start(0) for a free port
 * ... backend.state().requests(), backend.state().lastSmsCode("79001234567"), backend.state().sockets().emitted() ...
 * backend.stop();
 * </pre>
 * Run alone: {@code java -cp <classpath> ru.obmetra.stub.backend.StubBackend [--port 8089] [--data file.json] [--secret s]}.
 */
public final class StubBackend implements AutoCloseable {

    static {
        // netty-socketio and netty log through slf4j-simple: keep them to warnings
        System.setProperty("org.slf4j.simpleLogger.log.com.corundumstudio", System.getProperty("org.slf4j.simpleLogger.log.com.corundumstudio", "warn"));
        System.setProperty("org.slf4j.simpleLogger.log.io.netty", System.getProperty("org.slf4j.simpleLogger.log.io.netty", "warn"));
    }

    private final Settings settings;
    private final BackendState state;
    private final SocketIOServer server;
    private final int port;

    private StubBackend(Settings requested) {
        Settings settings = requested.port() == 0 ? requested.withPort(freePort()) : requested;
        this.settings = settings;
        this.state = new BackendState(settings);
        Router router = new Router(state);
        Routes.registerAll(router, state);
        HttpGateway gateway = new HttpGateway(state, router);

        Configuration config = new Configuration();
        config.setHostname(settings.host());
        config.setPort(settings.port());
        config.getSocketConfig().setReuseAddress(true);
        config.setMaxHttpContentLength(256 * 1024 * 1024);
        config.setMaxFramePayloadLength(1024 * 1024);
        config.setAllowCustomRequests(true);
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // after the HTTP codec and aggregator, before socket.io's own handlers
                pipeline.addBefore(AUTHORIZE_HANDLER, "stubBackendApi", gateway);
            }
        });
        state.sockets().attach(server);
        server.start();
        this.port = settings.port();
        state.setPort(port);
        state.log("listening on http://" + settings.host() + ":" + port + "/ (socket.io on the same port; signature checks "
                + (settings.secret() != null && settings.verifySignatures() ? "on" : "off") + ")");
    }

    /** A port that is free now, for start(0). */
    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StubBackend start(int port) {
        return new StubBackend(Settings.fromSystemProperties().withPort(port));
    }

    public static StubBackend start(Settings settings) {
        return new StubBackend(settings);
    }

    /** Started with the settings of the system properties stub.backend.* (port 8089 unless set). */
    public static StubBackend start() {
        return new StubBackend(Settings.fromSystemProperties());
    }

    private static StubBackend shared;

    /**
     * One server for the whole JVM (stopping netty takes seconds, so test classes share it): started on first use
     * with the stub.backend.* settings, stopped when the JVM exits. Tests call {@code shared().state().reset()}
     * to begin from the seed again.
     */
    public static synchronized StubBackend shared() {
        if (shared == null || shared.stopped) {
            shared = start();
            StubBackend started = shared;
            Runtime.getRuntime().addShutdownHook(new Thread(started::stop));
        }
        return shared;
    }

    private volatile boolean stopped;

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        server.stop();
        state.shutdown();
        state.log("stopped");
    }

    @Override
    public void close() {
        stop();
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:8089/" */
    public String baseUrl() {
        return "http://" + settings.host() + ":" + port + "/";
    }

    public Settings settings() {
        return settings;
    }

    /** Everything the server keeps: sessions, activations, services, SMS sent, requests received, socket events. */
    public BackendState state() {
        return state;
    }

    public static void main(String[] args) throws InterruptedException {
        Settings s = Settings.fromSystemProperties();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            switch (a) {
                case "--port" -> { s = s.withPort(Integer.parseInt(v)); i++; }
                case "--data" -> { s = s.withDataFile(Path.of(v)); i++; }
                case "--secret" -> { s = s.withSecret(v); i++; }
                case "--no-verify" -> s = s.withVerifySignatures(false);
                default -> {
                    System.err.println("usage: StubBackend [--port N] [--data seed.json] [--secret appSecret] [--no-verify]");
                    System.exit(2);
                }
            }
        }
        StubBackend backend = start(s);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }
}
