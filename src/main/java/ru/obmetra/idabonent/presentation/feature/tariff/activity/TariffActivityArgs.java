/*
 * Holds three arguments, a region id, a current-tariff id and an optional SelectTariffModel, and
 * converts them between a string-keyed map, an Android Bundle and a SavedStateHandle. fromBundle
 * and fromSavedStateHandle read whichever keys are present and fill the rest with 0 or null.
 * toBundle and toSavedStateHandle write every key back, substituting the same defaults. The
 * Builder edits its own copy of the map, and build copies it again, so built instances do not
 * change when the builder is reused. A model is stored as Parcelable when its class implements
 * Parcelable, otherwise as Serializable, and when its class implements neither, conversion throws
 * UnsupportedOperationException.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.activity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel;

public class TariffActivityArgs implements NavArgs {
    /**
     * Uses the keys "idRegion", "idCurrentTariff" and "tariff". The no-argument constructor leaves
     * it empty, and the int getters then throw NullPointerException when unboxing the missing
     * value.
     */
    public final HashMap arguments = new HashMap();

    public TariffActivityArgs() {
    }

    @SuppressWarnings("unchecked")
    public TariffActivityArgs(HashMap argumentsMap) {
        // The entries are copied, so later changes to argumentsMap do not reach this instance,
        // while the model objects themselves are shared.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TariffActivityArgs fromBundle(@NonNull Bundle bundle) {
        TariffActivityArgs result = new TariffActivityArgs();
        // The class loader is set before bundle.get so that a stored Parcelable or Serializable
        // SelectTariffModel can be resolved when it is unpacked.
        bundle.setClassLoader(TariffActivityArgs.class.getClassLoader());
        if (bundle.containsKey("idRegion")) {
            int idRegion = bundle.getInt("idRegion");
            result.arguments.put("idRegion", idRegion);
        } else {
            // A bundle without "idRegion" yields 0 here, so getIdRegion can always unbox after
            // fromBundle.
            result.arguments.put("idRegion", 0);
        }
        if (bundle.containsKey("idCurrentTariff")) {
            int idCurrentTariff = bundle.getInt("idCurrentTariff");
            result.arguments.put("idCurrentTariff", idCurrentTariff);
        } else {
            result.arguments.put("idCurrentTariff", 0);
        }
        if (bundle.containsKey("tariff")) {
            // The test looks at the class, not the stored value, so a present key that holds null
            // passes and is stored as null.
            if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                SelectTariffModel tariff = (SelectTariffModel) bundle.get("tariff");
                result.arguments.put("tariff", tariff);
            } else {
                throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing model and an explicitly null model both end up as a "tariff" key with a
            // null value.
            result.arguments.put("tariff", null);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TariffActivityArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        TariffActivityArgs result = new TariffActivityArgs();
        if (savedStateHandle.contains("idRegion")) {
            // The handle keeps boxed values, so the Integer is unboxed here, and absent keys fall
            // back to 0 just as in fromBundle.
            int idRegion = (Integer) savedStateHandle.get("idRegion");
            result.arguments.put("idRegion", idRegion);
        } else {
            result.arguments.put("idRegion", 0);
        }
        if (savedStateHandle.contains("idCurrentTariff")) {
            int idCurrentTariff = (Integer) savedStateHandle.get("idCurrentTariff");
            result.arguments.put("idCurrentTariff", idCurrentTariff);
        } else {
            result.arguments.put("idCurrentTariff", 0);
        }
        if (savedStateHandle.contains("tariff")) {
            // Unlike fromBundle, this path makes no type check, and the stored value is cast
            // directly.
            SelectTariffModel tariff = (SelectTariffModel) savedStateHandle.get("tariff");
            result.arguments.put("tariff", tariff);
        } else {
            result.arguments.put("tariff", null);
        }
        return result;
    }

    public int getIdRegion() {
        // Every instance from fromBundle or fromSavedStateHandle has this key. One built from an
        // empty map, or from a Builder that never called setIdRegion, throws NullPointerException
        // on this unboxing.
        int idRegion = (Integer) this.arguments.get("idRegion");
        return idRegion;
    }

    public int getIdCurrentTariff() {
        int idCurrentTariff = (Integer) this.arguments.get("idCurrentTariff");
        return idCurrentTariff;
    }

    @Nullable
    public SelectTariffModel getTariff() {
        SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
        return tariff;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TariffActivityArgs that = (TariffActivityArgs) object;

        // Presence is compared first, so an instance lacking the key is reported unequal to one
        // holding it before either getter is called.
        if (this.arguments.containsKey("idRegion") != that.arguments.containsKey("idRegion")) {
            return false;
        }
        if (getIdRegion() != that.getIdRegion()) {
            return false;
        }
        if (this.arguments.containsKey("idCurrentTariff") != that.arguments.containsKey("idCurrentTariff")) {
            return false;
        }
        if (getIdCurrentTariff() != that.getIdCurrentTariff()) {
            return false;
        }
        if (this.arguments.containsKey("tariff") != that.arguments.containsKey("tariff")) {
            return false;
        }
        if (getTariff() != null ? !getTariff().equals(that.getTariff()) : that.getTariff() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three values with the multiply-by-31 scheme. For example, idRegion 2,
        // idCurrentTariff 5 and no tariff give 31·1+2 = 33, then 31·33+5 = 1028, then 31·1028+0 =
        // 31868.
        int __result = 1;
        __result = 31 * __result + getIdRegion();
        __result = 31 * __result + getIdCurrentTariff();
        __result = 31 * __result + (getTariff() != null ? getTariff().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        String __text = "TariffActivityArgs{"
                + "idRegion=" + getIdRegion()
                + ", idCurrentTariff=" + getIdCurrentTariff()
                + ", tariff=" + getTariff()
                + "}";
        return __text;
    }

    @NonNull
    public Bundle toBundle() {
        // Every key is written even when absent from the map, so the receiver always finds all
        // three, and an empty instance becomes 0, 0 and null.
        Bundle result = new Bundle();
        if (this.arguments.containsKey("idRegion")) {
            int idRegion = (Integer) this.arguments.get("idRegion");
            result.putInt("idRegion", idRegion);
        } else {
            result.putInt("idRegion", 0);
        }
        if (this.arguments.containsKey("idCurrentTariff")) {
            int idCurrentTariff = (Integer) this.arguments.get("idCurrentTariff");
            result.putInt("idCurrentTariff", idCurrentTariff);
        } else {
            result.putInt("idCurrentTariff", 0);
        }
        if (this.arguments.containsKey("tariff")) {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
            // A null model takes the Parcelable branch whatever its class implements, because
            // casting null succeeds for any type and putParcelable accepts null.
            if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || tariff == null) {
                result.putParcelable("tariff", Parcelable.class.cast(tariff));
            } else if (Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                result.putSerializable("tariff", Serializable.class.cast(tariff));
            } else {
                throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key is still written as a null value, so the bundle's shape does not
            // depend on whether setTariff was called.
            result.putSerializable("tariff", null);
        }
        return result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Follows the same keys, defaults and branch order as toBundle, so reading the result back
        // with fromSavedStateHandle returns the same values, with defaults in place of absent
        // keys.
        SavedStateHandle result = new SavedStateHandle();
        if (this.arguments.containsKey("idRegion")) {
            int idRegion = (Integer) this.arguments.get("idRegion");
            result.set("idRegion", idRegion);
        } else {
            result.set("idRegion", 0);
        }
        if (this.arguments.containsKey("idCurrentTariff")) {
            int idCurrentTariff = (Integer) this.arguments.get("idCurrentTariff");
            result.set("idCurrentTariff", idCurrentTariff);
        } else {
            result.set("idCurrentTariff", 0);
        }
        if (this.arguments.containsKey("tariff")) {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
            // The null rule is the same as in toBundle, so a null model is stored through the
            // Parcelable cast.
            if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || tariff == null) {
                result.set("tariff", Parcelable.class.cast(tariff));
            } else if (Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                result.set("tariff", Serializable.class.cast(tariff));
            } else {
                throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            result.set("tariff", null);
        }
        return result;
    }

    /**
     * Starts empty or from a copy of an existing instance's map. Each setter overwrites one key
     * and returns the builder for chaining.
     */
    public static final class Builder {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull TariffActivityArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public TariffActivityArgs build() {
            // The constructor copies the map again, so further setter calls on this builder leave
            // the returned instance unchanged.
            TariffActivityArgs result = new TariffActivityArgs(this.arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setIdRegion(int idRegion) {
            this.arguments.put("idRegion", idRegion);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setIdCurrentTariff(int idCurrentTariff) {
            this.arguments.put("idCurrentTariff", idCurrentTariff);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setTariff(@Nullable SelectTariffModel tariff) {
            this.arguments.put("tariff", tariff);
            return this;
        }

        public int getIdRegion() {
            // This unboxes like the outer getter, so reading before setIdRegion on a builder
            // started empty throws NullPointerException.
            int idRegion = (Integer) this.arguments.get("idRegion");
            return idRegion;
        }

        public int getIdCurrentTariff() {
            int idCurrentTariff = (Integer) this.arguments.get("idCurrentTariff");
            return idCurrentTariff;
        }

        @Nullable
        public SelectTariffModel getTariff() {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
            return tariff;
        }
    }
}
