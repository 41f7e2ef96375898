/*
 * Pairs a word's text with whether it is the form as written or the dictionary form. Both fields
 * are final, so the shallow copy from clone shares the same string and enum with the original and
 * can never diverge from it.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.Serializable;

/**
 * One form of a recognised word: the word as written, or its primary (dictionary) form.
 */
public final class MocrWordVariant implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public enum WordVariantType {
        ORIGINAL,
        PRIMARY_FORM
    }

    private final String _word;
    private final WordVariantType _wordVariantType;

    public MocrWordVariant(String word, WordVariantType wordVariantType) {
        _word = word;
        _wordVariantType = wordVariantType;
    }

    public String getWord() {
        return _word;
    }

    public WordVariantType getWordVariantType() {
        return _wordVariantType;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
