/*
 * Stand-in for the capture SDK's native frame merger (library mitavik-rtr-sdk, not available):
 * keeps the Java shape (field tags, document types) and refuses to be created, because no licence
 * can be loaded without the native engine.
 */
package com.mitavik.mobile.ocr4;

import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.rtr.IDataCaptureProfileBuilder;

import java.util.Collection;
import java.util.Set;

/**
 * Both constructors throw LicenseException at once, so no merger is ever built through them, and
 * addFrame and getResultAsAreasOnPhoto throw IllegalStateException with the same message. The two
 * enums list the field tags and document types used by data capture profiles. close removes this
 * merger from the Engine singleton's context holders, and does nothing when Engine.getInstance()
 * returns null.
 */
public final class FrameMerger implements RecognitionContextHolder {
    /**
     * What a merged text area is, for data capture profiles.
     */
    public enum DataCaptureFieldTag {
        IBAN,
        MRZ_DocumentType,
        MRZ_DocumentSubtype,
        MRZ_IssuingCountry,
        MRZ_LastName,
        MRZ_GivenName,
        MRZ_DocumentNumber,
        MRZ_Nationality,
        MRZ_BirthDate,
        MRZ_Sex,
        MRZ_ExpiryDate,
        MRZ_PersonalNumber,
        MRZ_OptionalData,
        DriverLicense_RU_New_LastName,
        DriverLicense_RU_New_GivenName,
        DriverLicense_RU_New_BirthDate,
        DriverLicense_RU_New_BirthPlace,
        DriverLicense_RU_New_IssuingDate,
        DriverLicense_RU_New_ExpiryDate,
        DriverLicense_RU_New_IssuingPlace,
        DriverLicense_RU_New_DocumentNumber,
        DriverLicense_RU_New_RegistrationPlace,
        BCR_Name,
        BCR_FirstName,
        BCR_MiddleName,
        BCR_LastName,
        BCR_ExtraName,
        BCR_Title,
        BCR_Degree,
        BCR_Company,
        BCR_Job,
        BCR_JobPosition,
        BCR_JobDepartment,
        BCR_Phone,
        BCR_Phone_Prefix,
        BCR_Phone_CountryCode,
        BCR_Phone_Code,
        BCR_Phone_Body,
        BCR_Phone_Extension,
        BCR_Mobile,
        BCR_Mobile_Prefix,
        BCR_Mobile_CountryCode,
        BCR_Mobile_Code,
        BCR_Mobile_Body,
        BCR_Mobile_Extension,
        BCR_Fax,
        BCR_Fax_Prefix,
        BCR_Fax_CountryCode,
        BCR_Fax_Code,
        BCR_Fax_Body,
        BCR_Fax_Extension,
        BCR_Email,
        BCR_Web,
        BCR_Address,
        BCR_ZipCode,
        BCR_Country,
        BCR_City,
        BCR_StreetAddress,
        BCR_Region,
        BCR_Text
    }

    public enum DataCaptureDocumentType {
        None,
        Custom,
        FieldsByIndex,
        IBAN,
        MRZ,
        DriverLicense_RU_New,
        BCR
    }

    private static final String REFUSED = "The native frame merger is not available: no licence is loaded";

    public FrameMerger() throws com.mitavik.mobile.rtr.Engine.LicenseException {
        throw new com.mitavik.mobile.rtr.Engine.LicenseException(REFUSED);
    }

    public FrameMerger(Rect selectionRectangle, Collection<MocrCharacter[]> rtrFragments, Collection<Rect> invalidRegions,
                       String patternName, IDataCaptureProfileBuilder.Predicate<String> dataCaptureFilter, String documentClass,
                       DataCaptureDocumentType documentType, Set<RecognitionLanguage> languages) throws com.mitavik.mobile.rtr.Engine.LicenseException {
        throw new com.mitavik.mobile.rtr.Engine.LicenseException(REFUSED);
    }

    public void addFrame(MocrLayout layout, int frameId) {
        throw new IllegalStateException(REFUSED);
    }

    public void addFrame(MocrTextAreasOnPhoto areas, int frameId) {
        throw new IllegalStateException(REFUSED);
    }

    public FrameMergerResult getResultAsAreasOnPhoto() {
        throw new IllegalStateException(REFUSED);
    }

    /**
     * Leaves the engine's list of context holders, as Engine.destroy expects.
     */
    @Override
    public void close() {
        Engine engine = Engine.getInstance();
        if (engine != null) {
            engine.removeContextHolder(this);
        }
    }
}
