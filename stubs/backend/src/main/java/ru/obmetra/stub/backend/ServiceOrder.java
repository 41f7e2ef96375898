// Stand-in for the app's server: a service request (home internet, intercom key, identification for a company,
// identification of a new seller) as it advances; its state ids are the app's ServiceStateModel ids.
package ru.obmetra.stub.backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceOrder {
    public static final int TYPE_INTERNET = 0;
    public static final int TYPE_IDENTIFICATION = 10;
    public static final int TYPE_KEY = 20;
    public static final int TYPE_AUTH_DISTRIBUTOR = 30;

    public static final int NEW = 0;
    public static final int COMPANY_UPDATE = 5;
    public static final int PHONE_UPDATE = 10;
    public static final int PHONE_CONFIRMED = 20;
    public static final int DISTRIBUTOR_CONFIRMED = 25;
    public static final int TARIFF = 30;
    public static final int PHOTO = 40;
    public static final int PASSPORT = 50;
    public static final int PASSPORT_ADDRESS = 60;
    public static final int PAYMENT = 65;
    public static final int COMPLETE = 70;
    public static final int CONFIRMED = 80;
    public static final int DECLINE = 90;
    public static final int SIGNATURE = 100;

    public final int id;
    public final int typeId;
    public final Session session;
    public final String eventHash;
    public final String roomHash;
    public final LocalDateTime created = LocalDateTime.now();
    public int stateId = NEW;

    public String phone;
    public String email;
    public boolean phoneConfirmed;
    public String address;
    public String entrance;
    public String floor;
    public String flat;
    public String fullName;
    public Double latitude;
    public Double longitude;
    public String ip;
    public Integer companyId;
    public Integer tariffId;
    public Integer operatorId;
    /** For the identification of a new seller: the representer who asked for it. */
    public Integer representerId;
    public Integer createdSellerId;
    public final Records.UserData user = new Records.UserData();
    public String declineReason;
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public String passportAddress;
    public String contractOptions;
    public Integer invoiceId;
    public boolean paid;
    public final List<Integer> stateHistory = new ArrayList<>();

    ServiceOrder(int id, int typeId, Session session, String eventHash, String roomHash) {
        this.id = id;
        this.typeId = typeId;
        this.session = session;
        this.eventHash = eventHash;
        this.roomHash = roomHash;
        stateHistory.add(NEW);
    }

    public boolean isFinished() {
        return stateId == COMPLETE || stateId == CONFIRMED || stateId == DECLINE;
    }

    public boolean inFinalState() {
        return stateId == CONFIRMED || stateId == DECLINE;
    }

    void setState(int value) {
        if (stateId != value) {
            stateId = value;
            stateHistory.add(value);
        }
    }
}
