// Stand-in for the app's server: an app session (token, socket hashes) and everything the server keeps for it:
// its activation and service, logged-in seller / representer / referrer, chat, MNP and account requests.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class Session {
    public final int id;
    public final String token;
    /** Event name of the session's socket messages (chat). */
    public final String eventHash;
    /** Room of the session's socket messages. */
    public final String roomHash;
    public final LocalDateTime created = LocalDateTime.now();

    public int partnerId;
    public String networkType;
    public Integer appMarketId;
    public String versionApp;
    public String androidId;
    public String referralCode;
    public String pushToken;
    /** The body of the request that created the session. */
    public JsonNode createRequest;

    /** The current card (SIM / eSIM) activation, or null. */
    public Activation activation;
    public final List<Activation> pastActivations = new ArrayList<>();
    /** The current service (internet, key, identification, seller identification), or null. */
    public ServiceOrder service;
    public final List<ServiceOrder> pastServices = new ArrayList<>();

    /** The seller (agent) logged in on this device, or null. */
    public Integer sellerId;
    /** The seller last recognised by barcode or phone, for the face login. */
    public Integer lastSellerId;
    public Integer representerId;
    public String referrerPhone;

    public final List<Records.ChatMessage> chat = new ArrayList<>();
    public Records.Mnp mnp;
    public Records.AccountConfirm accountConfirm;
    public final List<String> problemSolutions = new ArrayList<>();

    Session(int id, String token, String eventHash, String roomHash) {
        this.id = id;
        this.token = token;
        this.eventHash = eventHash;
        this.roomHash = roomHash;
    }

    /** The subscriber's phone as far as known: activation number, contact phone, or service phone. */
    public String subscriberPhone() {
        if (activation != null) {
            if (activation.phone != null) return activation.phone;
            if (activation.contactPhone != null && !activation.contactPhone.isBlank()) return activation.contactPhone;
        }
        if (service != null && service.phone != null && !service.phone.isBlank()) return service.phone;
        for (int i = pastActivations.size() - 1; i >= 0; i--) {
            if (pastActivations.get(i).phone != null) return pastActivations.get(i).phone;
        }
        return null;
    }

    public List<Activation> allActivations() {
        List<Activation> all = new ArrayList<>(pastActivations);
        if (activation != null) all.add(activation);
        return all;
    }
}
