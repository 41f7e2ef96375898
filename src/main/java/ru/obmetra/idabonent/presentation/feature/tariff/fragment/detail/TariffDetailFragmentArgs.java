/*
 * Holds one optional SelectTariffModel and converts it between a string-keyed map, an Android
 * Bundle and a SavedStateHandle. Both readers store the model under "tariff" and put null there
 * when the source lacks the key. Both writers always emit the key, so a missing model and a null
 * model look the same after one round trip. A model is stored as Parcelable when its class
 * implements Parcelable, otherwise as Serializable, and otherwise conversion throws
 * UnsupportedOperationException. The Builder edits its own copy of the map, and build copies it
 * once more.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel;

public class TariffDetailFragmentArgs implements NavArgs {
    /**
     * Holds only the "tariff" key. The no-argument constructor leaves it empty, which getTariff
     * reports as null.
     */
    public final HashMap arguments = new HashMap();

    public TariffDetailFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public TariffDetailFragmentArgs(HashMap argumentsMap) {
        // The entries are copied, so the caller's map can change afterwards without affecting
        // these arguments, while the model object itself is shared.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TariffDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TariffDetailFragmentArgs result = new TariffDetailFragmentArgs();
        // Setting the class loader lets bundle.get resolve the model's class when the stored
        // Parcelable or Serializable is unpacked.
        bundle.setClassLoader(TariffDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("tariff")) {
            // The test is on the class, not the value, so a present key holding null passes and is
            // stored as null.
            if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                SelectTariffModel tariff = (SelectTariffModel) bundle.get("tariff");
                result.arguments.put("tariff", tariff);
            } else {
                throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            result.arguments.put("tariff", null);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TariffDetailFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        TariffDetailFragmentArgs result = new TariffDetailFragmentArgs();
        if (savedStateHandle.contains("tariff")) {
            // This path makes no type check, so any other type stored under "tariff" fails at the
            // cast with ClassCastException.
            SelectTariffModel tariff = (SelectTariffModel) savedStateHandle.get("tariff");
            result.arguments.put("tariff", tariff);
        } else {
            result.arguments.put("tariff", null);
        }
        return result;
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

        TariffDetailFragmentArgs that = (TariffDetailFragmentArgs) object;

        // Key presence is compared first, so an empty instance is unequal to one holding a null
        // model, even though both return null from getTariff.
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
        int __result = 1;
        // With no model the result is 31·1+0 = 31; otherwise it is 31 plus the model's own hash.
        __result = 31 * __result + (getTariff() != null ? getTariff().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        String __text = "TariffDetailFragmentArgs{"
                + "tariff=" + getTariff()
                + "}";
        return __text;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        if (this.arguments.containsKey("tariff")) {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
            // A null model always takes this branch, since casting null to Parcelable succeeds and
            // putParcelable stores null.
            if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || tariff == null) {
                result.putParcelable("tariff", Parcelable.class.cast(tariff));
            } else if (Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                result.putSerializable("tariff", Serializable.class.cast(tariff));
            } else {
                throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // The key is written even when absent from the map, so a later fromBundle on this
            // bundle takes the containsKey branch and keeps null.
            result.putSerializable("tariff", null);
        }
        return result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Uses the same branch order as toBundle, so the value reads back unchanged through
        // fromSavedStateHandle.
        SavedStateHandle result = new SavedStateHandle();
        if (this.arguments.containsKey("tariff")) {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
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

    public static final class Builder {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull TariffDetailFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public TariffDetailFragmentArgs build() {
            // The constructor copies the map, so later setTariff calls on this builder do not
            // reach the returned instance.
            TariffDetailFragmentArgs result = new TariffDetailFragmentArgs(this.arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setTariff(@Nullable SelectTariffModel tariff) {
            // Passing null still stores the key, which makes the built instance unequal to one
            // built from an empty Builder.
            this.arguments.put("tariff", tariff);
            return this;
        }

        @Nullable
        public SelectTariffModel getTariff() {
            SelectTariffModel tariff = (SelectTariffModel) this.arguments.get("tariff");
            return tariff;
        }
    }
}
