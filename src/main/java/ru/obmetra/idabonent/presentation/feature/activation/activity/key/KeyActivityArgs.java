/*
 * Carries one nullable ActivationModel under the "activation" key of a raw HashMap and converts it
 * between that map, an Android Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle
 * read the value in, getActivation and the Builder read it back, and toBundle and
 * toSavedStateHandle write it out, choosing Parcelable or Serializable storage by the interfaces
 * ActivationModel implements. Both from methods put the key even when the source lacks it, so
 * their results always hold "activation", possibly null. The Builder edits its own copy of the
 * map, and build copies it again into fresh args.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.key;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

public class KeyActivityArgs implements NavArgs {
    /**
     * Public and mutable; only the "activation" entry is read by the getters, the to methods,
     * equals and hashCode, so any other key put here is carried along but ignored.
     */
    public final HashMap arguments = new HashMap();

    public KeyActivityArgs() {
    }

    @SuppressWarnings("unchecked")
    public KeyActivityArgs(HashMap map) {
        // Copies the entries of the given map, so later changes to that map do not reach these
        // args; the ActivationModel objects themselves are shared, not copied.
        this.arguments.putAll(map);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static KeyActivityArgs fromBundle(@NonNull Bundle bundle) {
        KeyActivityArgs __result = new KeyActivityArgs();
        // Sets the class loader the Bundle uses when unparcelling its values, so app classes such
        // as ActivationModel can be rebuilt from it.
        bundle.setClassLoader(KeyActivityArgs.class.getClassLoader());
        if (bundle.containsKey("activation")) {
            ActivationModel activation;
            // The test is on the ActivationModel type, not on the stored value, so it passes for
            // every bundle or throws for every bundle that contains the key.
            if (Parcelable.class.isAssignableFrom(ActivationModel.class) || Serializable.class.isAssignableFrom(ActivationModel.class)) {
                activation = (ActivationModel) bundle.get("activation");
            } else {
                throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("activation", activation);
        } else {
            // A missing key still gets an explicit null entry, which matters to equals: args from
            // an empty bundle differ from new KeyActivityArgs(), whose map lacks the key.
            __result.arguments.put("activation", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static KeyActivityArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        KeyActivityArgs __result = new KeyActivityArgs();
        if (savedStateHandle.contains("activation")) {
            ActivationModel activation;
            // The handle already holds the object itself, so no type check or class loader step is
            // needed here.
            activation = savedStateHandle.get("activation");
            __result.arguments.put("activation", activation);
        } else {
            __result.arguments.put("activation", null);
        }
        return __result;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public ActivationModel getActivation() {
        return (ActivationModel) arguments.get("activation");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("activation")) {
            ActivationModel activation = (ActivationModel) arguments.get("activation");
            // A null value takes the Parcelable branch even if ActivationModel is only
            // Serializable; casting null succeeds, so the bundle gets the key mapped to null.
            if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
                __result.putParcelable("activation", (Parcelable) Parcelable.class.cast(activation));
            } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
                __result.putSerializable("activation", (Serializable) Serializable.class.cast(activation));
            } else {
                throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // The bundle gets "activation" mapped to null even when the map lacks the key, so
            // fromBundle on the result sees the key present and stores null.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        KeyActivityArgs that = (KeyActivityArgs) object;
        // Key presence is compared first, so args holding "activation" as null are not equal to
        // args whose map has no such key, though getActivation returns null for both.
        if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
            return false;
        }
        if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only the activation's hash counts; with a null activation the result is 31 * 1 + 0 = 31.
        result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KeyActivityArgs{"
                + "activation=" + getActivation()
                + "}";
    }

    public static final class Builder {
        public final HashMap arguments = new HashMap();

        public Builder(@NonNull KeyActivityArgs original) {
            // Starts from a copy of the original's entries, so setting values on the builder
            // leaves the original args unchanged.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder() {
        }

        @NonNull
        public KeyActivityArgs build() {
            // Each build returns new args with their own copy of the map, so later builder calls
            // do not alter args already built.
            KeyActivityArgs result = new KeyActivityArgs();
            result.arguments.putAll(arguments);
            return result;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public ActivationModel getActivation() {
            return (ActivationModel) arguments.get("activation");
        }

        @NonNull
        public Builder setActivation(@Nullable ActivationModel activation) {
            this.arguments.put("activation", activation);
            return this;
        }
    }
}
