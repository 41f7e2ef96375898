/*
 * Holds the two required launch arguments of the web activity, a URL string and a
 * BaseWebClientDelegate, and converts them to and from a Bundle or SavedStateHandle. Neither
 * argument has a default: fromBundle and fromSavedStateHandle throw IllegalArgumentException when
 * a key is missing or maps to null, and the two-value Builder constructor demands both up front.
 * The delegate is stored as Parcelable or Serializable depending on which interface
 * BaseWebClientDelegate implements, a check made against the class rather than the instance. The
 * public arguments map is the one store read by the getters, equals, hashCode and toString.
 */
package ru.obmetra.idabonent.presentation.feature.web.activity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate;

public class WebActivityArgs implements NavArgs {
    /**
     * Keys are "url", holding a String, and "delegate", holding a BaseWebClientDelegate. The
     * getters cast to those types, so any other value put here under those keys fails there with
     * ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    public WebActivityArgs() {
    }

    @SuppressWarnings("unchecked")
    public WebActivityArgs(HashMap argumentsMap) {
        // Copies the entries rather than keeping the passed map, so Builder edits after build() do
        // not change this object. No null or presence checks are made here.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static WebActivityArgs fromBundle(@NonNull Bundle bundle) {
        WebActivityArgs __result = new WebActivityArgs();
        // Sets this class's loader on the Bundle before any read, so the delegate stored in it can
        // be unparcelled or deserialized as an app class.
        bundle.setClassLoader(WebActivityArgs.class.getClassLoader());
        String url;
        BaseWebClientDelegate delegate;
        // The url is checked before the delegate, so a Bundle missing both fails with the url
        // error.
        if (bundle.containsKey("url")) {
            url = bundle.getString("url");
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("url", url);
        } else {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("delegate")) {
            // Bundle.get returns the stored object however it was written, so one cast covers both
            // the Parcelable and the Serializable case. If the class is neither, reading stops
            // with UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
                delegate = (BaseWebClientDelegate) bundle.get("delegate");
            } else {
                throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (delegate == null) {
                throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("delegate", delegate);
        } else {
            throw new IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static WebActivityArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        WebActivityArgs __result = new WebActivityArgs();
        String url;
        BaseWebClientDelegate delegate;
        if (savedStateHandle.contains("url")) {
            url = savedStateHandle.<String>get("url");
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("url", url);
        } else {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("delegate")) {
            // SavedStateHandle returns the value as it was stored, so this read path needs no
            // Parcelable or Serializable test.
            delegate = savedStateHandle.<BaseWebClientDelegate>get("delegate");
            if (delegate == null) {
                throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("delegate", delegate);
        } else {
            throw new IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUrl() {
        // Args from fromBundle, fromSavedStateHandle or the two-value Builder always hold a url.
        // Only the map or no-arg constructor can leave it absent, in which case this returns null.
        return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BaseWebClientDelegate getDelegate() {
        return (BaseWebClientDelegate) arguments.get("delegate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Absent keys are skipped rather than defaulted, so a Bundle made from incomplete args
        // makes fromBundle throw for the missing key.
        if (arguments.containsKey("url")) {
            String url = (String) arguments.get("url");
            __result.putString("url", url);
        }
        if (arguments.containsKey("delegate")) {
            BaseWebClientDelegate delegate = (BaseWebClientDelegate) arguments.get("delegate");
            // Because the test is on the class, a null delegate goes through putParcelable, and
            // Parcelable.class.cast accepts null.
            if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || delegate == null) {
                __result.putParcelable("delegate", Parcelable.class.cast(delegate));
            } else if (Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
                __result.putSerializable("delegate", Serializable.class.cast(delegate));
            } else {
                throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("url")) {
            String url = (String) arguments.get("url");
            __result.set("url", url);
        }
        if (arguments.containsKey("delegate")) {
            BaseWebClientDelegate delegate = (BaseWebClientDelegate) arguments.get("delegate");
            if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || delegate == null) {
                // Follows the same branch order as toBundle, including sending a null delegate
                // down the Parcelable branch.
                __result.set("delegate", Parcelable.class.cast(delegate));
            } else if (Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
                __result.set("delegate", Serializable.class.cast(delegate));
            } else {
                throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WebActivityArgs that = (WebActivityArgs) object;
        // For each field in turn, url before delegate, key presence is compared first and then the
        // value. Values are compared with equals, so whether two delegates match depends on
        // BaseWebClientDelegate.equals.
        if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
            return false;
        }
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        if (arguments.containsKey("delegate") != that.arguments.containsKey("delegate")) {
            return false;
        }
        if (getDelegate() != null ? !getDelegate().equals(that.getDelegate()) : that.getDelegate() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields contribute 0. For a url whose hashCode is 10 and a null delegate, the result
        // is (31*1+10)*31+0 = 1271.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getDelegate() != null ? getDelegate().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WebActivityArgs{"
                + "url=" + getUrl()
                + ", delegate=" + getDelegate()
                + "}";
    }

    /**
     * Builder whose map starts either as a copy of existing args or with both required values
     * checked. Setters reject null, so a builder from the two-value constructor always holds a
     * non-null url and delegate.
     */
    public static final class Builder {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull WebActivityArgs original) {
            // Copies the other args' entries, so this builder edits its own map and the original
            // stays unchanged.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull String url, @NonNull BaseWebClientDelegate delegate) {
            // Checked at runtime, since @NonNull on the parameters is not enforced for callers.
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("url", url);
            if (delegate == null) {
                throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("delegate", delegate);
        }

        @NonNull
        public WebActivityArgs build() {
            WebActivityArgs result = new WebActivityArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setUrl(@NonNull String url) {
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("url", url);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setDelegate(@NonNull BaseWebClientDelegate delegate) {
            if (delegate == null) {
                throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("delegate", delegate);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getUrl() {
            // Reads this builder's own map, so it returns the values set so far.
            return (String) arguments.get("url");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public BaseWebClientDelegate getDelegate() {
            return (BaseWebClientDelegate) arguments.get("delegate");
        }
    }
}
