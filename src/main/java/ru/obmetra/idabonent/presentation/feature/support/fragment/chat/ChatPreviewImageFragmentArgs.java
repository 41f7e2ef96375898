/*
 * Carries one required, non-null urlImage string in a map keyed by the argument name. fromBundle
 * and fromSavedStateHandle throw IllegalArgumentException when the key is missing or its value is
 * null, so instances read from either source always hold a URL. toBundle and toSavedStateHandle
 * copy the key only when it is present. They do not check it. The Builder requires either a
 * non-null URL or an existing instance to copy. The public no-argument and map constructors skip
 * these checks, so an instance made through them can lack the key.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChatPreviewImageFragmentArgs implements NavArgs {
    @NonNull
    public static ChatPreviewImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ChatPreviewImageFragmentArgs __result = new ChatPreviewImageFragmentArgs();
        // The class loader is set before reading, so stored values unparcel with the app's
        // classes.
        bundle.setClassLoader(ChatPreviewImageFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("urlImage")) {
            String urlImage;
            urlImage = bundle.getString("urlImage");
            // A key that is present but holds null is rejected the same way as a missing key,
            // since the argument must be non-null.
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("urlImage", urlImage);
        } else {
            // With no default value defined, a bundle lacking urlImage cannot produce args at all.
            // This throws instead of returning an empty instance.
            throw new IllegalArgumentException("Required argument \"urlImage\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public static ChatPreviewImageFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        ChatPreviewImageFragmentArgs __result = new ChatPreviewImageFragmentArgs();
        if (savedStateHandle.contains("urlImage")) {
            String urlImage;
            // The value from the handle is cast to String by assignment and then checked. A null
            // value fails just as it does in fromBundle.
            urlImage = savedStateHandle.get("urlImage");
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("urlImage", urlImage);
        } else {
            throw new IllegalArgumentException("Required argument \"urlImage\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Public and unchecked storage. Values put here directly bypass the non-null checks made by
     * the readers and the Builder.
     */
    public final HashMap arguments = new HashMap();

    public ChatPreviewImageFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public ChatPreviewImageFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is written only if present. Args from the empty constructor give an empty
        // bundle, and fromBundle would reject that bundle.
        if (arguments.containsKey("urlImage")) {
            String urlImage = (String) arguments.get("urlImage");
            __result.putString("urlImage", urlImage);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Like toBundle, this skips the key when absent. The result then fails
        // fromSavedStateHandle's required-argument check.
        if (arguments.containsKey("urlImage")) {
            String urlImage = (String) arguments.get("urlImage");
            __result.set("urlImage", urlImage);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUrlImage() {
        // Returns whatever is mapped. On instances from fromBundle, fromSavedStateHandle or the
        // Builder this is non-null, but it can be null for an empty-constructed one.
        return (String) arguments.get("urlImage");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ChatPreviewImageFragmentArgs that = (ChatPreviewImageFragmentArgs) object;
        // Instances with and without the key are unequal. Because of the null-safe value
        // comparison that follows, neither case throws.
        if (arguments.containsKey("urlImage") != that.arguments.containsKey("urlImage")) {
            return false;
        }
        if (getUrlImage() != null ? !getUrlImage().equals(that.getUrlImage()) : that.
                getUrlImage() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A URL string's hash enters as 31 * 1 + hash. A missing URL gives 31.
        result = 31 * result + (getUrlImage() != null ? getUrlImage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChatPreviewImageFragmentArgs{"
                + "urlImage=" + getUrlImage()
                + "}";
    }

    public static final class Builder {
        public final HashMap arguments = new HashMap();

        public Builder(@NonNull ChatPreviewImageFragmentArgs original) {
            // The original's map is copied, so a URL set through this Builder does not change the
            // original.
            this.arguments.putAll(original.arguments);
        }

        /**
         * Requiring the URL here means every Builder started this way already satisfies the
         * non-null rule before build is called.
         */
        public Builder(@NonNull String urlImage) {
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("urlImage", urlImage);
        }

        @NonNull
        public ChatPreviewImageFragmentArgs build() {
            ChatPreviewImageFragmentArgs result =
                    new ChatPreviewImageFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setUrlImage(@NonNull String urlImage) {
            // The null check is repeated on updates, so the Builder can never hold a null URL set
            // through its methods.
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("urlImage", urlImage);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getUrlImage() {
            // Always non-null when the Builder was started with a URL or copied from args read
            // through fromBundle or fromSavedStateHandle.
            return (String) arguments.get("urlImage");
        }
    }
}
