// Stand-in for the app's server: the small things it keeps in memory (SIM stock, sellers, representers, sale points,
// referrers, invoices, chat messages, SMS sent, subscriber data).
package ru.obmetra.stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Records {

    private Records() {
    }

    /** A SIM card of the stock: where it lies (sale point) and which activation used it. */
    public static final class SimCard {
        public final String iccid;
        public final String phone;
        public final int operatorId;
        public final Integer regionId;
        public Integer salesPointId;
        public Integer activationId;
        /** Activated: the activation that used it was sent to the operator. */
        public boolean activated;

        public SimCard(String iccid, String phone, int operatorId, Integer regionId) {
            this.iccid = iccid;
            this.phone = phone;
            this.operatorId = operatorId;
            this.regionId = regionId;
        }
    }

    /** A seller (agent) who helps subscribers activate SIM cards. */
    public static final class Seller {
        public final int id;
        public String name;
        public String phone;
        public String code;
        public Integer representerId;
        public boolean disabled;
        public String createDate;

        public Seller(int id, String name, String phone, String code, Integer representerId, boolean disabled, String createDate) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.code = code;
            this.representerId = representerId;
            this.disabled = disabled;
            this.createDate = createDate;
        }
    }

    /** A sales representative who looks after sale points and their sellers. */
    public static final class Representer {
        public final int id;
        public final String name;
        public final String phone;

        public Representer(int id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    public record Day(String day, String startTime, String endTime) {
    }

    public record Photo(int id, StoredFile file, LocalDateTime created) {
    }

    public static final class SalePoint {
        public final int id;
        public final int representerId;
        public String ownerName;
        public String phone;
        public String email;
        public String title;
        public String code;
        public String address;
        public int stateId;
        public List<Day> schedule = new ArrayList<>();
        public final List<Photo> photos = new ArrayList<>();
        public StoredFile photo;

        public SalePoint(int id, int representerId) {
            this.id = id;
            this.representerId = representerId;
        }
    }

    public record Transaction(int id, int typeId, double value, String createDate) {
    }

    public static final class Referrer {
        public final String phone;
        public final String referralCode;
        public double balance;
        public double totalRevenue;
        public int referralsCounter;
        public final List<Transaction> transactions = new ArrayList<>();

        public Referrer(String phone, String referralCode) {
            this.phone = phone;
            this.referralCode = referralCode;
        }
    }

    public enum InvoiceKind { ACTIVATION, SERVICE, BALANCE }

    public static final class Invoice {
        public final int id;
        public final InvoiceKind kind;
        public final String sessionToken;
        public final Integer targetId;
        public final String phone;
        public final String email;
        public final double value;
        public final double commission;
        public final String title;
        public final String description;
        public final LocalDateTime created = LocalDateTime.now();
        /** null: not paid yet; true: paid; false: payment failed. */
        public Boolean paid;
        public String currency = "RUB";

        public Invoice(int id, InvoiceKind kind, String sessionToken, Integer targetId, String phone, String email,
                       double value, double commission, String title, String description) {
            this.id = id;
            this.kind = kind;
            this.sessionToken = sessionToken;
            this.targetId = targetId;
            this.phone = phone;
            this.email = email;
            this.value = value;
            this.commission = commission;
            this.title = title;
            this.description = description;
        }
    }

    public static final class ChatMessage {
        public final int id;
        /** Session that wrote it, or null for the support desk. */
        public final Integer sessionId;
        public final Integer officerId;
        public final String officerName;
        public final String body;
        public final StoredFile file;
        public final boolean system;
        public final LocalDateTime created = LocalDateTime.now();
        public boolean read;

        public ChatMessage(int id, Integer sessionId, Integer officerId, String officerName, String body, StoredFile file, boolean system) {
            this.id = id;
            this.sessionId = sessionId;
            this.officerId = officerId;
            this.officerName = officerName;
            this.body = body;
            this.file = file;
            this.system = system;
        }
    }

    /** An SMS the server "sent" (printed to its log). */
    public record Sms(LocalDateTime time, String phone, String code, String purpose) {
    }

    /** The subscriber of an activation or service and what is known about him. */
    public static final class UserData {
        public static final int SOURCE_DOCUMENT = 10;
        public static final int SOURCE_BANK = 20;
        public static final int SOURCE_MOBILE_ID = 30;
        public static final int SOURCE_SMEV = 50;
        /** The state portal: the app reads 60 as "data from the state portal". */
        public static final int SOURCE_STATE_PORTAL = 60;
        public static final int CONFIRMED = 1;

        public final Map<String, String> documents = new LinkedHashMap<>();
        public int stateId;
        public Integer sourceId;

        public String fullName() {
            String s = (documents.getOrDefault("LastName", "") + " " + documents.getOrDefault("FirstName", "") + " "
                    + documents.getOrDefault("MiddleName", "")).trim().replaceAll("\\s+", " ");
            return s;
        }
    }

    /** A number transfer (MNP) request of a session. */
    public static final class Mnp {
        public String phone;
        public String operator;
        public String region;
        public LocalDate minDate;
        public LocalDate transferDate;
        public boolean confirmed;
    }

    /** A request to confirm the subscriber's account, made by the back office. */
    public static final class AccountConfirm {
        public final int id;
        public final String message;
        public String phone;
        public boolean answered;
        public boolean confirmed;
        public boolean codeChecked;

        public AccountConfirm(int id, String message) {
            this.id = id;
            this.message = message;
        }
    }
}
