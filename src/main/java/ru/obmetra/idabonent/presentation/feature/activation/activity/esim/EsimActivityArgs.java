/*
 * Carries one optional navigation argument, an ActivationModel stored under the key activation,
 * between a Bundle or SavedStateHandle and typed code. fromBundle and fromSavedStateHandle always
 * put the key in the map, with null when it is absent, while the Builder puts it only when
 * setActivation is called. toBundle and toSavedStateHandle always write the key back, choosing
 * Parcelable or Serializable storage from the type of ActivationModel. equals compares both key
 * presence and value.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.esim;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

public class EsimActivityArgs implements NavArgs {
    /**
     * A raw map keyed by argument name. Only activation is read or written, and getActivation
     * casts whatever is stored there.
     */
    public final HashMap arguments = new HashMap();

    public EsimActivityArgs() {
    }

    @SuppressWarnings("unchecked")
    public EsimActivityArgs(HashMap argumentsMap) {
        // Copies the entries, so later changes to the passed map, such as further Builder calls,
        // do not reach this instance.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static EsimActivityArgs fromBundle(@NonNull Bundle bundle) {
        EsimActivityArgs __result = new EsimActivityArgs();
        // Sets this class's loader on the bundle before reading, so that an app class stored in it
        // can be resolved when the value is unparcelled.
        bundle.setClassLoader(EsimActivityArgs.class.getClassLoader());
        if (bundle.containsKey("activation")) {
            ActivationModel activation;
            // Throws UnsupportedOperationException before reading when ActivationModel implements
            // neither Parcelable nor Serializable.
            if (!Parcelable.class.isAssignableFrom(ActivationModel.class)
                    && !java.io.Serializable.class.isAssignableFrom(ActivationModel.class)) {
                throw new UnsupportedOperationException(ActivationModel.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
            activation = (ActivationModel) bundle.get("activation");
            __result.arguments.put("activation", activation);
        } else {
            __result.arguments.put("activation", null);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static EsimActivityArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        EsimActivityArgs __result = new EsimActivityArgs();
        if (savedStateHandle.contains("activation")) {
            ActivationModel activation;
            activation = savedStateHandle.get("activation");
            __result.arguments.put("activation", activation);
        } else {
            __result.arguments.put("activation", null);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EsimActivityArgs that = (EsimActivityArgs) object;
        // Key presence counts here. Args from an empty Builder lack the key, while fromBundle of
        // an empty Bundle stores null under it, so the two are unequal although both report a null
        // activation.
        if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
            return false;
        }
        return getActivation() != null ? getActivation().equals(that.getActivation()) : that.getActivation() == null;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public ActivationModel getActivation() {
        return (ActivationModel) arguments.get("activation");
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // Only the value is hashed, not key presence; a null activation gives 31 * 1 + 0 = 31.
        result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("activation")) {
            ActivationModel activation = (ActivationModel) arguments.get("activation");
            // A null value takes the Parcelable path whatever the type, because casting null
            // always succeeds and the bundle simply stores null.
            if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
                __result.putParcelable("activation", (Parcelable) Parcelable.class.cast(activation));
            } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
                __result.putSerializable("activation", (Serializable) Serializable.class.cast(activation));
            } else {
                throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key is still written, as null, so the receiving side always finds
            // activation.
            __result.putSerializable("activation", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("activation")) {
            ActivationModel activation = (ActivationModel) arguments.get("activation");
            if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
                // Makes the same choice as toBundle: Parcelable storage for Parcelable types or
                // null, Serializable storage otherwise, and an exception if neither applies.
                __result.set("activation", (Parcelable) Parcelable.class.cast(activation));
            } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
                __result.set("activation", (Serializable) Serializable.class.cast(activation));
            } else {
                throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("activation", null);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "EsimActivityArgs{"
                + "activation=" + getActivation()
                + "}";
    }

    public static final class Builder {

        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull EsimActivityArgs original) {
            // Starts from a copy of the original's entries, so setting values here and building
            // leave the original untouched.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder() {
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public EsimActivityArgs build() {
            EsimActivityArgs result = new EsimActivityArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setActivation(@Nullable ActivationModel activation) {
            this.arguments.put("activation", activation);
            return this;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public ActivationModel getActivation() {
            return (ActivationModel) arguments.get("activation");
        }
    }
}
