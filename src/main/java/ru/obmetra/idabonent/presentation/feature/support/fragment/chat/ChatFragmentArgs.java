/*
 * Carries one optional messageText string in a map keyed by the argument name. fromBundle and
 * fromSavedStateHandle store null when the key is absent, so instances read from either source
 * always hold the key. toBundle and toSavedStateHandle write the key in every case, using null
 * when it is missing. getMessageText cannot tell a stored null from a missing key, but equals can,
 * because it compares key presence first. The Builder copies an existing instance or starts empty,
 * and build copies its entries into a new instance.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChatFragmentArgs implements NavArgs {
    @NonNull
    public static ChatFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ChatFragmentArgs __result = new ChatFragmentArgs();
        // The class loader is set on the bundle before reading, so any stored value unparcels with
        // the app's classes.
        bundle.setClassLoader(ChatFragmentArgs.class.getClassLoader());
        // getString returns null for a null entry. A missing key is also stored as null, so both
        // cases read the same through getMessageText.
        if (bundle.containsKey("messageText")) __result.
                arguments.put("messageText", bundle.getString("messageText"));
        else __result.arguments.put("messageText", null);
        return __result;
    }

    @NonNull
    public static ChatFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        ChatFragmentArgs __result = new ChatFragmentArgs();
        if (savedStateHandle.contains("messageText")) {
            String messageText = savedStateHandle.get("messageText");
            __result.arguments.put("messageText", messageText);
        } else __result.arguments.put("messageText", null);
        return __result;
    }

    /**
     * This public map is the only storage. The getters cast its value to String, and both writers
     * copy from it.
     */
    public final HashMap arguments = new HashMap();

    public ChatFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public ChatFragmentArgs(HashMap argumentsMap) {
        // The map entries are copied, so later changes to the passed map or Builder do not reach
        // this instance.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // A missing key is written as an explicit null. The receiving bundle therefore always
        // contains messageText.
        if (arguments.containsKey("messageText")) {
            String messageText = (String) arguments.get("messageText");
            __result.putString("messageText", messageText);
        } else __result.putString("messageText", null);
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Follows the same rule as toBundle, so a SavedStateHandle built here always contains the
        // key, possibly with a null value.
        if (arguments.containsKey("messageText")) {
            String messageText = (String) arguments.get("messageText");
            __result.set("messageText", messageText);
        } else __result.set("messageText", null);
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMessageText() {
        return (String) arguments.get("messageText");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ChatFragmentArgs that = (ChatFragmentArgs) object;
        // An instance made by the empty constructor has no key, while one read from an empty
        // bundle stores null. These two compare unequal even though both return null.
        if (arguments.containsKey("messageText") != that.arguments.containsKey("messageText")) {
            return false;
        }
        if (getMessageText() != null ? !getMessageText().equals(that.getMessageText()) : that.
                getMessageText() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null message hashes to 31 * 1 + 0 = 31. That is the same as a missing key, which keeps
        // hashCode consistent where equals is stricter.
        result = 31 * result + (getMessageText() != null ? getMessageText().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChatFragmentArgs{"
                + "messageText=" + getMessageText()
                + "}";
    }

    public static final class Builder {
        public final HashMap arguments = new HashMap();

        /**
         * The original's map is copied, so edits through the Builder leave the original instance
         * unchanged.
         */
        public Builder(@NonNull ChatFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public ChatFragmentArgs build() {
            ChatFragmentArgs result = new ChatFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setMessageText(@Nullable String messageText) {
            // Null is accepted and stored under the key. Calling this with null therefore still
            // makes the key present for equals.
            this.arguments.put("messageText", messageText);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getMessageText() {
            return (String) arguments.get("messageText");
        }
    }
}
