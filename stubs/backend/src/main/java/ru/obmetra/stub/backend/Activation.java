// Stand-in for the app's server: a card activation (physical SIM or eSIM) as it advances through the steps
// the app posts; its state ids are the app's CardStateModel ids.
package ru.obmetra.stub.backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Activation {
    public static final int TYPE_SIM = 0;
    public static final int TYPE_ESIM = 10;

    public static final int NEW = 0;
    public static final int SIM_ID = 1;
    public static final int PHONE = 2;
    public static final int SELECT_TARIFF = 3;
    public static final int FRONT_PHOTO = 4;
    public static final int PASSPORT = 5;
    public static final int PASSPORT_ADDRESS = 6;
    public static final int PAYMENT = 10;
    public static final int COMPLETE = 11;
    public static final int CONFIRMED = 12;
    public static final int DECLINE = 22;
    public static final int DOCS_PREPARING = 30;
    public static final int DOCS_SUCCESS = 40;
    public static final int REQUIRED_EXTRA_INFO = 50;
    public static final int SIGNATURE = 60;
    public static final int NEED_DATA_FOR_SMEV = 70;
    public static final int WAITING_SMEV = 80;
    public static final int SMEV_FAILED = 90;
    public static final int NEED_IMEI = 100;
    public static final int NEED_VIDEO_RECORD = 120;
    public static final int DECLINE_PHOTO = 137;

    public final int id;
    public final int typeId;
    public final Session session;
    public final String eventHash;
    public final String roomHash;
    public final LocalDateTime created = LocalDateTime.now();
    public int stateId = NEW;

    public Integer simCardId;
    public String iccid;
    public String phone;
    public String contactPhone;
    public String contactEmail;
    public boolean contactPhoneConfirmed;
    public boolean phoneConfirmed;
    public Integer countryId;
    public Integer regionId;
    public Integer operatorId;
    public Integer tariffId;
    public String promoCode;
    public int discountPercent;
    public boolean orderConfirmed;
    public Integer sellerId;
    public Double latitude;
    public Double longitude;
    public String imei;
    public String mnpPhone;

    public final Records.UserData user = new Records.UserData();
    public final List<String> missingFields = new ArrayList<>();
    public String declineReason;
    /** Files the subscriber sent, by request part name. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public String address;
    public String contractOptions;
    public Integer invoiceId;
    public boolean paid;
    /** The state-portal path: after payment the documents are prepared for signing with the state key. */
    public boolean statePortalDocsAfterPayment;
    /** SMEV search data. */
    public String smevSnils;
    public String smevEmail;
    public String smevPhone;
    public final List<Integer> stateHistory = new ArrayList<>();
    /** Sent to the operator (reached COMPLETE): the SIM counts as used and a referrer got his bonus. */
    public boolean sentToOperator;

    Activation(int id, int typeId, Session session, String eventHash, String roomHash) {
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
