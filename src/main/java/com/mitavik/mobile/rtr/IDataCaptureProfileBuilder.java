package com.mitavik.mobile.rtr;

/**
 * Builds a custom data capture profile: one scheme with one field matched by a regular expression.
 */
public interface IDataCaptureProfileBuilder {
    interface Predicate<T> {
        boolean test(T value);
    }

    /**
     * Thrown by {@link #checkAndApply()} when the profile is not valid.
     */
    class ProfileCheckException extends RuntimeException {
        public ProfileCheckException(String message) {
            super(message);
        }
    }

    interface IFieldBuilder {
        IFieldBuilder setName(String name);

        IFieldBuilder setRegEx(String regEx);

        IFieldBuilder setOnValidate(Predicate<String> onValidate);
    }

    interface ISchemeBuilder {
        ISchemeBuilder setName(String name);

        IFieldBuilder addField(String id);
    }

    ISchemeBuilder addScheme(String id);

    IDataCaptureProfileBuilder setRecognitionLanguage(Language... languages);

    IDataCaptureProfileBuilder setTextTypes(TextCapture.TextType... types);

    void checkAndApply() throws ProfileCheckException;
}
