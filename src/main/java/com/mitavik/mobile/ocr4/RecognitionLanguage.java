/*
 * Enumerates recognition languages and pseudo-languages, such as groups, MRZ and passport modes,
 * with per-constant flags for dictionaries, keywords and fast or accurate mode. It also derives
 * from each constant which pattern sets recognition needs. The constructor a constant uses decides
 * its flags, and only the (fileName, hasKeywords) form sets hasDictionary. RecognitionData reads
 * these flags through the need...Patterns methods and expands groups with
 * getDictionaryLanguagesForGroup when loading dictionaries.
 */
package com.mitavik.mobile.ocr4;

import java.util.EnumSet;
import java.util.Set;

/**
 * Языки распознавания
 */
public enum RecognitionLanguage implements IRecognitionLanguage {

    /**
     * Ordinal 0, and the only constant for which needEuropeanPatterns is false.
     */
    Undefined,

    Afrikaans,
    Albanian,
    Basque,
    Breton,
    /**
     * A string argument with one boolean gives the data file name and a dictionary; the boolean
     * says whether the language has keywords.
     */
    Bulgarian("Bulgar", false),
    Byelorussian,
    Catalan,
    Chechen,
    CrimeanTatar,
    Croatian,
    Czech("Czech", true),
    Danish("Danish", true),
    Dutch("Dutch", true),
    DutchBelgian("Flemmish", false),
    English("English", true),
    Estonian("Eston", true),
    Fijian,
    Finnish("Finnish", true),
    French("French", true),
    German("German", true),
    GermanNewSpelling("GermanNS", false),
    Greek("Greek", true),
    Hawaiian,
    Hungarian,
    Icelandic,
    Indonesian("Indones", true),
    Irish,
    Italian("Italian", true),
    Kabardian,
    Latin,
    Latvian,
    Lithuanian,
    Macedonian,
    Malay,
    Maori,
    Mixed,
    Moldavian,
    Mongol,
    Norwegian,
    NorwegianBokmal("NorwBok", true),
    NorwegianNynorsk("NorwNyn", true),
    Ossetic,
    Polish("Polish", true),
    Portuguese("Portug", true),
    PortugueseBrazilian("Brazil", true),
    Provencal,
    RhaetoRomanic,
    Romanian,
    Russian("Russian", true),
    Samoan,
    Serbian,
    Slovak,
    Slovenian,
    Spanish("Spanish", true),
    Swahili,
    Swedish("Swedish", true),
    Tagalog,
    Tatar,
    Turkish("Turkish", true),
    Ukrainian("Ukrain", true),
    Welsh,
    Digits,
    WestEuropean("WestEuropean", true),

    /**
     * A lone boolean means no dictionary; the boolean says whether the language has keywords.
     */
    ChineseSimplified(true),
    ChineseTraditional(true),
    Japanese(true),
    Korean(true),
    KoreanHangul(false),
    KoreanHanja(false),

    MRZ,
    Passport_RU("Passport_RU", false),
    Passport_RU_RegExp,
    Passport_RU_Numbers("Passport_RU_Numbers", false),

    /**
     * Two booleans mean no dictionary, a keywords flag and fast-mode availability; none of these
     * constants is available in fast mode.
     */
    Arabic(false, false),
    /**
     * A file name with two booleans still leaves hasDictionary false.
     */
    ArmenianEastern("ArmEast", false, false),
    ArmenianWestern("ArmWest", false, false),
    /**
     * File name, internal name and fast-mode flag, with neither dictionary nor keywords.
     */
    AzerbaijanianCyrillic("AzeriCyr", "AzeriCyrillic", false),
    AzerbaijanianLatin("AzeriLatin", "AzeriLatin", false),
    Bashkir(false, false),
    Hebrew(false, false),
    Kazakh(false, false),
    Kyrgyz("Kirgiz", "Kirgiz", false),
    SerbianLatin(false, false),
    Thai(false, false),
    Vietnamese(false, false),
    Yiddish(false, false),
    Zulu(false, false),;

    private static final Set<RecognitionLanguage> CjkLanguages =
            EnumSet.of(ChineseSimplified, ChineseTraditional, Japanese, Korean, KoreanHanja, KoreanHangul);
    private static final Set<RecognitionLanguage> KoreanLanguages =
            EnumSet.of(Korean, KoreanHanja, KoreanHangul);
    /**
     * Groups stand for several languages; the dictionary loader replaces them with the results of
     * getDictionaryLanguagesForGroup.
     */
    private static final Set<RecognitionLanguage> LanguagesGroups =
            EnumSet.of(Mixed, Norwegian, WestEuropean);

    /**
     * Returns a new array on each call. Any constant other than Mixed or Norwegian, WestEuropean
     * included, maps to itself.
     */
    public static RecognitionLanguage[] getDictionaryLanguagesForGroup(
            final RecognitionLanguage group) {
        switch (group) {
            case Mixed:
                return new RecognitionLanguage[]{English, Russian};
            case Norwegian:
                return new RecognitionLanguage[]{
                        NorwegianBokmal,
                        NorwegianNynorsk};
            default:
                return new RecognitionLanguage[]{group};
        }
    }
    private String fileName;
    private String internalName;
    private boolean hasDictionary;
    private boolean hasKeywords;
    private boolean isAvailableInFastMode;
    private boolean isAvailableInAccurateMode;

    /**
     * Defaults for plain constants: no dictionary or keywords, file and internal name equal to
     * name(), and available in both modes.
     */
    private RecognitionLanguage() {
        hasDictionary = false;
        hasKeywords = false;
        fileName = name();
        isAvailableInFastMode = true;
        isAvailableInAccurateMode = true;
        internalName = name();
    }

    private RecognitionLanguage(final boolean hasKeywords) {
        hasDictionary = false;
        this.hasKeywords = hasKeywords;
        fileName = name();
        isAvailableInFastMode = true;
        isAvailableInAccurateMode = true;
        internalName = name();
    }

    private RecognitionLanguage(
            final String fileName,
            final boolean hasKeywords) {
        hasDictionary = true;
        this.hasKeywords = hasKeywords;
        this.fileName = fileName;
        isAvailableInFastMode = true;
        isAvailableInAccurateMode = true;
        internalName = name();
    }

    private RecognitionLanguage(final boolean hasKeywords, final boolean isAvailableInFastMode) {
        hasDictionary = false;
        this.hasKeywords = hasKeywords;
        fileName = name();
        this.isAvailableInFastMode = isAvailableInFastMode;
        isAvailableInAccurateMode = true;
        internalName = name();

    }

    private RecognitionLanguage(
            final String fileName, final boolean hasKeywords, final boolean isAvailableInFastMode) {
        hasDictionary = false;
        this.hasKeywords = hasKeywords;
        this.fileName = fileName;
        this.isAvailableInFastMode = isAvailableInFastMode;
        isAvailableInAccurateMode = true;
        internalName = name();
    }

    private RecognitionLanguage(final String fileName, final String internalName, final boolean isAvailableInFastMode) {
        hasDictionary = false;
        hasKeywords = false;
        this.fileName = fileName;
        this.isAvailableInFastMode = isAvailableInFastMode;
        isAvailableInAccurateMode = true;
        this.internalName = internalName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getInternalName() {
        // Every constructor sets internalName, so the name() fallback covers only a null passed as
        // the internal name.
        return internalName != null ? internalName : this.name();
    }

    @Override
    public int getLanguageId() {
        // IDs follow declaration order, so inserting or reordering constants changes the ID of
        // every later language. MRZ and Passport_RU share 1024.
        switch (this) {
            case MRZ:
            case Passport_RU:
                return 1024;
            case Passport_RU_RegExp:
                return 1025;
            case Passport_RU_Numbers:
                return 1026;
            default:
                return ordinal();
        }
    }

    @Override
    public boolean hasDictionary() {
        return hasDictionary;
    }

    @Override
    public boolean hasKeywords() {
        return hasKeywords;
    }

    @Override
    public boolean isAvailableInAccurateMode() {
        // Every constructor sets this flag to true.
        return isAvailableInAccurateMode;
    }

    @Override
    public boolean isAvailableInFastMode() {
        return isAvailableInFastMode;
    }

    public boolean isCjk() {
        return CjkLanguages.contains(this);
    }

    public boolean isKorean() {
        return KoreanLanguages.contains(this);
    }

    @Override
    public boolean isLanguagesGroup() {
        return LanguagesGroups.contains(this);
    }

    public boolean needCjkPatterns() {
        // KoreanHanja is CJK but excluded here, so it relies on its own Hanja patterns.
        return isCjk() && this != KoreanHanja;
    }

    public boolean needEuropeanPatterns() {
        // True even for groups, CJK, MRZ and passport constants; RecognitionData later drops
        // European patterns when MRZ, passport or user patterns are used.
        return this != Undefined;
    }

    public boolean needKoreanHanjaPatterns() {
        return this == KoreanHanja;
    }

    public boolean needKoreanSpecificPatterns() {
        // All three Korean constants, KoreanHanja included, need Korean-specific patterns.
        return isKorean();
    }

    public boolean needMRZPatterns() {
        return this == MRZ;
    }

    public boolean needPassportRuPatterns() {
        return this == Passport_RU
                || this == Passport_RU_RegExp
                || this == Passport_RU_Numbers;
    }
}
