// Stand-in for the app's server: everything it keeps in memory for one run (sessions, activations, services,
// SIM stock, sellers, representers, sale points, referrers, balances, invoices, files, SMS codes, chat), the log
// of requests received, and the operations a test or a user of the stand-in may trigger as the back office.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendState {

    private final Settings settings;
    private volatile int port;
    private Seed seed;
    private final SocketHub sockets = new SocketHub(this);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-backend-office");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final Map<String, AtomicInteger> counters = new HashMap<>();

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Integer, Activation> activations = new LinkedHashMap<>();
    private final Map<Integer, ServiceOrder> services = new LinkedHashMap<>();
    private final Map<Integer, StoredFile> files = new LinkedHashMap<>();
    private final Map<Integer, Records.Invoice> invoices = new LinkedHashMap<>();
    private final Map<String, Records.SimCard> sims = new LinkedHashMap<>();
    private final Map<Integer, Records.Seller> sellers = new LinkedHashMap<>();
    private final Map<Integer, Records.Representer> representers = new LinkedHashMap<>();
    private final Map<Integer, Records.SalePoint> salePoints = new LinkedHashMap<>();
    private final Map<String, Records.Referrer> referrers = new LinkedHashMap<>();
    private final Map<String, Double> balances = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final List<Records.Sms> smsLog = new CopyOnWriteArrayList<>();
    private final List<ReceivedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> logLines = new CopyOnWriteArrayList<>();

    BackendState(Settings settings) {
        this.settings = settings;
        this.port = settings.port();
        load();
    }

    // ---------------------------------------------------------------- settings, seed, log

    public Settings settings() {
        return settings;
    }

    public int port() {
        return port;
    }

    void setPort(int port) {
        this.port = port;
    }

    public Seed seed() {
        return seed;
    }

    /** The seed data, mutable: change flags or lists here (e.g. config().with("activationFlow").put("checkPhone", 0)). */
    public ObjectNode config() {
        return seed.root();
    }

    public SocketHub sockets() {
        return sockets;
    }

    public void log(String line) {
        String text = "[stub-backend] " + line;
        logLines.add(text);
        System.out.println(text);
    }

    public List<String> logLines() {
        return List.copyOf(logLines);
    }

    /** Forgets everything received and kept, and reloads the seed data (the socket server stays up). */
    public synchronized void reset() {
        sessions.clear();
        activations.clear();
        services.clear();
        files.clear();
        invoices.clear();
        sims.clear();
        sellers.clear();
        representers.clear();
        salePoints.clear();
        referrers.clear();
        balances.clear();
        pendingCodes.clear();
        smsLog.clear();
        requests.clear();
        reports.clear();
        counters.clear();
        sockets.clear();
        load();
        log("state reset");
    }

    private void load() {
        seed = Seed.load(settings.dataFile());
        for (JsonNode n : seed.list("sims")) {
            Records.SimCard sim = new Records.SimCard(n.path("ICCID").asText(), n.path("phone").asText(),
                    n.path("operatorID").asInt(), n.hasNonNull("regionID") ? n.get("regionID").asInt() : null);
            if (n.hasNonNull("salesPointID")) sim.salesPointId = n.get("salesPointID").asInt();
            sims.put(sim.iccid, sim);
        }
        for (JsonNode n : seed.list("representers")) {
            Records.Representer r = new Records.Representer(n.path("salesRepresentativeID").asInt(), n.path("name").asText(), n.path("phone").asText());
            representers.put(r.id, r);
        }
        for (JsonNode n : seed.list("sellers")) {
            Records.Seller s = new Records.Seller(n.path("sellerID").asInt(), n.path("name").asText(), n.path("phone").asText(),
                    n.path("code").asText(), n.hasNonNull("representerID") ? n.get("representerID").asInt() : null,
                    n.path("disabled").asBoolean(), n.path("createDate").asText(Json.date(LocalDateTime.now())));
            sellers.put(s.id, s);
        }
        for (JsonNode n : seed.list("salePoints")) {
            Records.SalePoint p = new Records.SalePoint(n.path("salesPointID").asInt(), n.path("representerID").asInt());
            p.ownerName = n.path("ownerName").asText();
            p.phone = n.path("phone").asText();
            p.email = n.path("email").asText();
            p.title = n.path("title").asText();
            p.code = n.path("code").asText();
            p.address = n.path("address").asText();
            p.stateId = n.path("salesPointStateID").asInt(10);
            for (JsonNode d : n.path("schedule")) {
                p.schedule.add(new Records.Day(d.path("day").asText(), d.path("startTime").asText(), d.path("endTime").asText()));
            }
            salePoints.put(p.id, p);
        }
        for (JsonNode n : seed.list("referrers")) {
            Records.Referrer r = new Records.Referrer(n.path("phone").asText(), n.path("referralCode").asText());
            r.balance = n.path("balance").asDouble();
            r.totalRevenue = n.path("totalRevenue").asDouble();
            r.referralsCounter = n.path("referralsCounter").asInt();
            for (JsonNode t : n.path("transactions")) {
                r.transactions.add(new Records.Transaction(nextId("transaction"), t.path("type").asInt(), t.path("value").asDouble(),
                        t.path("createDate").asText()));
            }
            referrers.put(r.phone, r);
        }
    }

    void shutdown() {
        scheduler.shutdownNow();
    }

    // ---------------------------------------------------------------- ids, hashes, files, timers

    synchronized int nextId(String kind) {
        int start = switch (kind) {
            case "activation" -> 10001;
            case "service" -> 20001;
            case "invoice" -> 30001;
            case "salePoint" -> 801;
            case "seller" -> 901;
            case "simCard" -> 5001;
            default -> 1;
        };
        return counters.computeIfAbsent(kind, k -> new AtomicInteger(start - 1)).incrementAndGet();
    }

    String newHash(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    synchronized StoredFile store(Req.Upload upload) {
        if (upload == null) return null;
        StoredFile f = new StoredFile(nextId("file"), upload.field(), upload.filename(), upload.contentType(), upload.bytes());
        files.put(f.id, f);
        return f;
    }

    /** Runs an action of the back office later, under the state's lock. */
    void later(long delayMs, Runnable action) {
        scheduler.schedule(() -> {
            try {
                synchronized (this) {
                    action.run();
                }
            } catch (RuntimeException e) {
                log("back-office task failed: " + e);
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    String baseUrl() {
        return "http://" + settings.host() + ":" + port;
    }

    // ---------------------------------------------------------------- sessions

    synchronized Session newSession() {
        int id = nextId("session");
        Session s = new Session(id, newHash(""), newHash("chat-"), newHash("room-"));
        sessions.put(s.token, s);
        return s;
    }

    public synchronized Session sessionByToken(String token) {
        return sessions.get(token);
    }

    public synchronized Session sessionById(int id) {
        return sessions.values().stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    public synchronized Collection<Session> sessions() {
        return List.copyOf(sessions.values());
    }

    public synchronized Session lastSession() {
        Session last = null;
        for (Session s : sessions.values()) last = s;
        return last;
    }

    // ---------------------------------------------------------------- SMS codes

    /** Normalises a phone to digits with a leading 7 for Russian numbers ("+7 (900) 100-00-01" -> "79001000001"). */
    public static String normalizePhone(String phone) {
        if (phone == null) return null;
        String d = phone.replaceAll("\\D", "");
        if (d.length() == 10 && d.startsWith("9")) d = "7" + d;
        if (d.length() == 11 && d.startsWith("8")) d = "7" + d.substring(1);
        return d;
    }

    /** Generates a code, "sends" it (prints it to the log) and keeps it until it is checked. */
    synchronized String sendSms(String phone, String purpose) {
        String p = normalizePhone(phone);
        if (p == null || p.length() < 10) throw ApiError.badRequest("Неверный номер телефона");
        int length = seed.section("settings").path("smsCodeLength").asInt(4);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        pendingCodes.put(purpose + ":" + p, code.toString());
        smsLog.add(new Records.Sms(LocalDateTime.now(), p, code.toString(), purpose));
        log("SMS to +" + p + ": code " + code + " (" + purpose + ")");
        return code.toString();
    }

    /** Checks a code sent by sendSms; a right code is used up. */
    synchronized void checkSms(String phone, String purpose, String code) {
        String key = purpose + ":" + normalizePhone(phone);
        String expected = pendingCodes.get(key);
        if (expected == null) throw ApiError.badRequest("Код не запрашивался или устарел, запросите новый код");
        if (code == null || !expected.equals(code.trim())) throw ApiError.badRequest("Неверный код подтверждения");
        pendingCodes.remove(key);
    }

    public List<Records.Sms> sentSms() {
        return List.copyOf(smsLog);
    }

    /** The last code sent to the phone (any form of the number), or null. */
    public String lastSmsCode(String phone) {
        String p = normalizePhone(phone);
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i).phone().equals(p)) return smsLog.get(i).code();
        }
        return null;
    }

    // ---------------------------------------------------------------- what was received

    void record(Req req, Router.Raw answer) {
        requests.add(HttpGateway.summary(req, answer));
        if (requests.size() > 20000) requests.remove(0);
    }

    public List<ReceivedRequest> requests() {
        return List.copyOf(requests);
    }

    public List<ReceivedRequest> requests(String path) {
        return requests.stream().filter(r -> r.path().equals(path)).toList();
    }

    /** The last request with this method and path, or null. */
    public ReceivedRequest lastRequest(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            ReceivedRequest r = requests.get(i);
            if (r.method().equals(method) && r.path().equals(path)) return r;
        }
        return null;
    }

    void addReport(String text) {
        reports.add(text);
    }

    /** Error reports the app sent (TrackerApi). */
    public List<String> reports() {
        return List.copyOf(reports);
    }

    // ---------------------------------------------------------------- kept entities

    synchronized Activation newActivation(Session session, int type) {
        Activation a = new Activation(nextId("activation"), type, session, newHash("act-"), newHash("act-room-"));
        activations.put(a.id, a);
        return a;
    }

    synchronized ServiceOrder newService(Session session, int type) {
        ServiceOrder s = new ServiceOrder(nextId("service"), type, session, newHash("srv-"), newHash("srv-room-"));
        services.put(s.id, s);
        return s;
    }

    public synchronized Activation activation(int id) {
        return activations.get(id);
    }

    public synchronized Collection<Activation> activations() {
        return List.copyOf(activations.values());
    }

    public synchronized ServiceOrder service(int id) {
        return services.get(id);
    }

    public synchronized Collection<ServiceOrder> services() {
        return List.copyOf(services.values());
    }

    public synchronized StoredFile file(int id) {
        return files.get(id);
    }

    synchronized Records.Invoice addInvoice(Records.Invoice invoice) {
        invoices.put(invoice.id, invoice);
        return invoice;
    }

    public synchronized Records.Invoice invoice(int id) {
        return invoices.get(id);
    }

    public synchronized Collection<Records.Invoice> invoices() {
        return List.copyOf(invoices.values());
    }

    public synchronized Records.SimCard sim(String iccid) {
        return iccid == null ? null : sims.get(iccid.trim());
    }

    public synchronized Collection<Records.SimCard> sims() {
        return List.copyOf(sims.values());
    }

    synchronized void addSim(Records.SimCard sim) {
        sims.put(sim.iccid, sim);
    }

    public synchronized Records.Seller seller(Integer id) {
        return id == null ? null : sellers.get(id);
    }

    public synchronized Collection<Records.Seller> sellers() {
        return List.copyOf(sellers.values());
    }

    synchronized Records.Seller addSeller(String name, String phone, Integer representerId) {
        int id = nextId("seller");
        Records.Seller s = new Records.Seller(id, name, phone, String.format("2%012d", id), representerId, false, Json.date(LocalDateTime.now()));
        sellers.put(id, s);
        return s;
    }

    public synchronized Records.Representer representer(Integer id) {
        return id == null ? null : representers.get(id);
    }

    public synchronized Collection<Records.Representer> representers() {
        return List.copyOf(representers.values());
    }

    public synchronized Records.SalePoint salePoint(Integer id) {
        return id == null ? null : salePoints.get(id);
    }

    public synchronized Collection<Records.SalePoint> salePoints() {
        return List.copyOf(salePoints.values());
    }

    synchronized void addSalePoint(Records.SalePoint point) {
        salePoints.put(point.id, point);
    }

    public synchronized Records.Referrer referrer(String phone) {
        return phone == null ? null : referrers.get(normalizePhone(phone));
    }

    public synchronized Records.Referrer referrerByCode(String code) {
        if (code == null || code.isBlank()) return null;
        return referrers.values().stream().filter(r -> r.referralCode.equalsIgnoreCase(code.trim())).findFirst().orElse(null);
    }

    public synchronized Collection<Records.Referrer> referrers() {
        return List.copyOf(referrers.values());
    }

    synchronized Records.Referrer addReferrer(String phone) {
        String p = normalizePhone(phone);
        Records.Referrer r = new Records.Referrer(p, "REF" + p.substring(Math.max(0, p.length() - 7)));
        referrers.put(p, r);
        return r;
    }

    /** The phone account balance the server keeps (top-ups and referrer withdrawals go there). */
    public synchronized double balance(String phone) {
        return balances.getOrDefault(normalizePhone(phone), 0.0);
    }

    synchronized void addBalance(String phone, double value) {
        balances.merge(normalizePhone(phone), value, Double::sum);
    }

    // ---------------------------------------------------------------- the back office

    /**
     * The back office changes an activation's state (e.g. confirms it: 12, declines it: 22 with a reason) and tells
     * the app through the activation's socket room (EActivationStateChangedTrigger).
     */
    public synchronized void setActivationState(int activationId, int stateId, String declineReason) {
        Activation a = activations.get(activationId);
        if (a == null) throw new IllegalArgumentException("no activation " + activationId);
        if (declineReason != null) a.declineReason = declineReason;
        Flows.changeActivationState(this, a, stateId);
        activationChangedByServer(a);
    }

    /** The same for a service (EServiceStateChangeTrigger). */
    public synchronized void setServiceState(int serviceId, int stateId, String declineReason) {
        ServiceOrder s = services.get(serviceId);
        if (s == null) throw new IllegalArgumentException("no service " + serviceId);
        if (declineReason != null) s.declineReason = declineReason;
        Flows.changeServiceState(this, s, stateId);
        serviceChangedByServer(s);
    }

    void activationChangedByServer(Activation a) {
        log("activation " + a.id + " is now in state " + a.stateId);
        sockets.emitTrigger(a.roomHash, a.eventHash, SocketHub.ACTIVATION_CHANGED);
    }

    void serviceChangedByServer(ServiceOrder s) {
        log("service " + s.id + " is now in state " + s.stateId);
        sockets.emitTrigger(s.roomHash, s.eventHash, SocketHub.SERVICE_CHANGED);
    }

    /** A support officer writes to the session's chat; the message goes to the session's socket room. */
    public synchronized Records.ChatMessage postOperatorMessage(Session session, String body) {
        JsonNode chat = seed.section("chat");
        Records.ChatMessage m = new Records.ChatMessage(nextId("chat"), null, chat.path("officerID").asInt(7),
                chat.path("officerName").asText("Служба поддержки"), body, null, false);
        addChatMessage(session, m);
        return m;
    }

    synchronized void addChatMessage(Session session, Records.ChatMessage m) {
        session.chat.add(m);
        sockets.emit(session.roomHash, session.eventHash, Views.chatMessage(this, m));
    }

    /** The back office asks the subscriber of the session to confirm his account (shown on the chat screen). */
    public synchronized Records.AccountConfirm requestAccountConfirmation(Session session, String message) {
        Records.AccountConfirm c = new Records.AccountConfirm(nextId("accountConfirm"), message);
        c.phone = session.subscriberPhone();
        session.accountConfirm = c;
        log("account confirmation " + c.id + " asked of session " + session.id + ": " + message);
        return c;
    }

    /** Pays (or fails) an invoice as its payment page does. */
    public synchronized void payInvoice(int invoiceId, boolean success) {
        Records.Invoice inv = invoices.get(invoiceId);
        if (inv == null) throw new IllegalArgumentException("no invoice " + invoiceId);
        Flows.pay(this, inv, success);
    }

    Map<String, Object> summary() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sessions", sessions.size());
        m.put("activations", activations.size());
        m.put("services", services.size());
        m.put("invoices", invoices.size());
        m.put("requests", requests.size());
        m.put("sms", new ArrayList<>(smsLog));
        return m;
    }
}
