/*
 * Carries one optional argument, an ActivationModel under the key "activation", between navigation
 * storage and typed code. fromBundle and fromSavedStateHandle read the key into the shared
 * arguments map and always store an entry, null when the key is absent. toBundle and
 * toSavedStateHandle write it back, choosing Parcelable or Serializable storage by which interface
 * ActivationModel implements. The Builder fills its own map, and build() copies that map into a
 * new args object.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

public class SimSellerActivityArgs implements NavArgs {
  /**
   * The only key used is "activation", and its value may be null, so containsKey tells an absent
   * argument apart from an explicit null, which equals relies on.
   */
  public final HashMap arguments = new HashMap();

  public SimSellerActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  public SimSellerActivityArgs(HashMap argumentsMap) {
    // Entries are copied into this object's own map, so later puts on argumentsMap, such as
    // further Builder setters after build(), do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SimSellerActivityArgs fromBundle(@NonNull Bundle bundle) {
    SimSellerActivityArgs __result = new SimSellerActivityArgs();
    // Set before reading so that bundle.get can load the ActivationModel class when it restores
    // the stored value.
    bundle.setClassLoader(SimSellerActivityArgs.class.getClassLoader());
    if (bundle.containsKey("activation")) {
      // Throws UnsupportedOperationException if ActivationModel implements neither interface;
      // otherwise the value is cast as stored, so a value of another type under this key fails
      // with ClassCastException.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || Serializable.class.isAssignableFrom(ActivationModel.class)) {
        __result.arguments.put("activation", (ActivationModel) bundle.get("activation"));
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key still adds an entry, so the result's map contains "activation" and toBundle
      // writes the key back.
      __result.arguments.put("activation", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SimSellerActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SimSellerActivityArgs __result = new SimSellerActivityArgs();
    if (savedStateHandle.contains("activation")) {
      // Unlike fromBundle, there is no class loader setup and no interface check here; the stored
      // value is cast directly.
      __result.arguments.put("activation", (ActivationModel) savedStateHandle.get("activation"));
    } else {
      __result.arguments.put("activation", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ActivationModel getActivation() {
    return (ActivationModel) arguments.get("activation");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("activation")) {
      ActivationModel activation = (ActivationModel) arguments.get("activation");
      // A null value always takes the Parcelable branch, whatever ActivationModel implements,
      // because casting null to either interface succeeds.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
        __result.putParcelable("activation", (Parcelable) Parcelable.class.cast(activation));
      } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
        __result.putSerializable("activation", (Serializable) Serializable.class.cast(activation));
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Reached only for args that never received the key, such as those from an empty Builder;
      // the key is still written, holding null.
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
      // As in toBundle, an absent entry is written as an explicit null.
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
    SimSellerActivityArgs that = (SimSellerActivityArgs) object;
    // Args from an empty Builder are not equal to args read from a Bundle without the key,
    // although both return null from getActivation, because the factories always add the entry.
    if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
      return false;
    }
    if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Only the value is hashed, so args that differ only in whether the key is present share a
    // hash code, which equals allows.
    result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "SimSellerActivityArgs{"
        + "activation=" + getActivation()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SimSellerActivityArgs original) {
      // Copies every entry, including an explicit null activation, so args built from this builder
      // keep the original's key presence.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SimSellerActivityArgs build() {
      SimSellerActivityArgs result = new SimSellerActivityArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setActivation(@Nullable ActivationModel activation) {
      this.arguments.put("activation", activation);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }
  }
}
