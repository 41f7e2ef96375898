/*
 * Describes a recognition language built from a numeric id and an optional dictionary file name,
 * with fixed answers for keywords and language grouping. The short constructor marks the language
 * usable in both fast and accurate modes and leaves the internal name null. Equality and hashing
 * agree with each other, so instances can serve as set or map keys.
 */
package com.mitavik.mobile.ocr4;

public class UserRecognitionLanguage implements IRecognitionLanguage {
    private final int id;
    private final String dictionaryName;
    private final boolean isAvailableInFastMode;
    private final boolean isAvailableInAccurateMode;
    private final String internalName;

    public UserRecognitionLanguage(int id, String dictionaryName) {
        this.id = id;
        this.dictionaryName = dictionaryName;
        this.isAvailableInFastMode = true;
        this.isAvailableInAccurateMode = true;
        this.internalName = null;
    }

    public UserRecognitionLanguage(int id,
                                   String dictionaryName,
                                   boolean isAvailableInFastMode,
                                   boolean isAvailableInAccurateMode,
                                   String internalName) {
        this.id = id;
        this.dictionaryName = dictionaryName;
        this.isAvailableInFastMode = isAvailableInFastMode;
        this.isAvailableInAccurateMode = isAvailableInAccurateMode;
        this.internalName = internalName;
    }

    /**
     * Two languages match when their ids are equal and their dictionary names are both null or
     * equal strings. The mode flags and internal name are ignored, so id 3 with "a.dic" in fast
     * mode only equals id 3 with "a.dic" in both modes.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserRecognitionLanguage) {
            UserRecognitionLanguage another = (UserRecognitionLanguage) obj;
            return another.id == id
                    && ((dictionaryName == null && another.dictionaryName ==  null)
                    || (dictionaryName != null && dictionaryName.equals(another.dictionaryName)));
        } else {
            return false;
        }
    }

    @Override
    public String getFileName() {
        return dictionaryName;
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public int getLanguageId() {
        return id;
    }

    /**
     * A null dictionary name is the only thing that marks a language as having no dictionary.
     */
    @Override
    public boolean hasDictionary() {
        return dictionaryName != null;
    }

    @Override
    public boolean hasKeywords() {
        return false;
    }

    /**
     * Uses only the id, which equals() also requires to match, so equal objects always share a
     * hash. For example, id 3 with and without a dictionary gets the same hash but is not equal.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean isAvailableInFastMode() {
        return isAvailableInFastMode;
    }

    @Override
    public boolean isAvailableInAccurateMode() {
        return isAvailableInAccurateMode;
    }

    @Override
    public boolean isLanguagesGroup() {
        return false;
    }
}
