/*
 * Maps each data capture profile id to a display name and to the frame merger document type it
 * stands for, and finds a profile from either side. Both lookups scan the constants in declaration
 * order and return the first match, or null when nothing matches.
 */
package com.mitavik.mobile.rtr;

import com.mitavik.mobile.ocr4.FrameMerger;

/**
 * The data capture profiles the text-capture engine knows, with their ids, display names and
 * document types.
 */
enum DataCaptureProfile {
    CUSTOM("Custom", "Custom", FrameMerger.DataCaptureDocumentType.Custom),
    INDEXES("FieldsByIndex", "Fields by index", FrameMerger.DataCaptureDocumentType.FieldsByIndex),
    IBAN("IBAN", "IBAN", FrameMerger.DataCaptureDocumentType.IBAN),
    MRZ("MRZ", "MRZ", FrameMerger.DataCaptureDocumentType.MRZ),
    /**
     * The id and name say DriverLicense_RU, but the type is DriverLicense_RU_New, so
     * getProfileForType finds this profile only from that type.
     */
    DRIVER_LICENSE_RU("DriverLicense_RU", "Driver License RU", FrameMerger.DataCaptureDocumentType.DriverLicense_RU_New),
    BUSINESS_CARDS("BusinessCards", "Business Cards", FrameMerger.DataCaptureDocumentType.BCR);

    private final String id;
    private final String name;
    private final FrameMerger.DataCaptureDocumentType type;

    DataCaptureProfile(String id, String name, FrameMerger.DataCaptureDocumentType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FrameMerger.DataCaptureDocumentType getType() {
        return type;
    }

    /**
     * @return the profile with this id, or null.
     */
    public static DataCaptureProfile getProfileForId(String id) {
        for (DataCaptureProfile profile : values()) {
            // The match is exact and case-sensitive. A null id matches nothing, because
            // equals(null) is false, so the method returns null rather than throwing.
            if (profile.id.equals(id)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * @return the profile of this document type, or null.
     */
    public static DataCaptureProfile getProfileForType(FrameMerger.DataCaptureDocumentType type) {
        for (DataCaptureProfile profile : values()) {
            if (profile.type == type) {
                return profile;
            }
        }
        return null;
    }
}
