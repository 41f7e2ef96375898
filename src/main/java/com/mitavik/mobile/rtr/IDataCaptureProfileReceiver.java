/*
 * Receives the settings that a checked custom profile produces: the scheme and custom field ids
 * and names, the field's regular expression and validator, the document type, text types,
 * languages and two int find-text options. Only the document type and the languages can be read
 * back.
 */
package com.mitavik.mobile.rtr;

import com.mitavik.mobile.ocr4.FrameMerger;
import com.mitavik.mobile.ocr4.RecognitionLanguage;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes the settings that {@link DataCaptureProfileBuilder#checkAndApply()} produces.
 */
interface IDataCaptureProfileReceiver {
    void setSchemeId(String id);

    void setSchemeName(String name);

    void setCustomFieldId(String id);

    void setCustomFieldName(String name);

    void setCustomOnValidate(IDataCaptureProfileBuilder.Predicate<String> onValidate);

    void setCustomRegExp(String regExp);

    void setDocumentType(FrameMerger.DataCaptureDocumentType documentType);

    FrameMerger.DataCaptureDocumentType getDocumentType();

    void setTextTypes(EnumSet<TextCapture.TextType> textTypes);

    void setVerticalEuropeanRotation(int degree);

    void setFindTextExtendedOptions(int options);

    /**
     * Takes a HashSet, while getLanguages hands back the wider Set type.
     */
    void setLanguages(HashSet<RecognitionLanguage> languages);

    Set<RecognitionLanguage> getLanguages();
}
