/*
 * Carries a nullable ActivationModel and a boolean flag between a raw HashMap, an Android Bundle
 * and a SavedStateHandle. fromBundle and fromSavedStateHandle fill both keys, putting null or
 * false when the source lacks one, so their results always hold both entries. toBundle and
 * toSavedStateHandle write both keys back, storing the model as Parcelable or Serializable
 * depending on what ActivationModel implements and throwing UnsupportedOperationException if it is
 * neither. equals compares key presence as well as values, so a map lacking a key and one holding
 * its default are unequal. The Builder edits a private copy of the map, and build copies it again
 * into fresh args.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

/**
 * Holds "activation" and "isIntentFromActualizationSim" in a raw map. The flag's getters read an
 * absent key as false, as toBundle does.
 */
public class SimActivityArgs implements NavArgs {
  /**
   * Public and mutable; only the "activation" and "isIntentFromActualizationSim" entries are read
   * anywhere in this class.
   */
  public final HashMap arguments = new HashMap();

  public SimActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  public SimActivityArgs(HashMap map) {
    // Copies the given map's entries; later changes to that map do not affect these args.
    this.arguments.putAll(map);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SimActivityArgs fromBundle(@NonNull Bundle bundle) {
    SimActivityArgs __result = new SimActivityArgs();
    // Lets the Bundle rebuild app classes such as ActivationModel when its values are unparcelled.
    bundle.setClassLoader(SimActivityArgs.class.getClassLoader());
    if (bundle.containsKey("activation")) {
      ActivationModel activation;
      // Checks the ActivationModel type rather than the value, so it either passes or throws for
      // every bundle holding the key.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || Serializable.class.isAssignableFrom(ActivationModel.class)) {
        activation = (ActivationModel) bundle.get("activation");
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("activation", activation);
    } else {
      // An explicit null entry keeps the key present, which equals relies on when comparing
      // against args built elsewhere.
      __result.arguments.put("activation", null);
    }
    if (bundle.containsKey("isIntentFromActualizationSim")) {
      boolean isIntentFromActualizationSim;
      // Read only when the key exists; otherwise the else branch stores false explicitly so the
      // map always has the entry.
      isIntentFromActualizationSim = bundle.getBoolean("isIntentFromActualizationSim");
      __result.arguments.put("isIntentFromActualizationSim", isIntentFromActualizationSim);
    } else {
      __result.arguments.put("isIntentFromActualizationSim", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SimActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SimActivityArgs __result = new SimActivityArgs();
    if (savedStateHandle.contains("activation")) {
      ActivationModel activation;
      activation = savedStateHandle.get("activation");
      __result.arguments.put("activation", activation);
    } else {
      __result.arguments.put("activation", null);
    }
    if (savedStateHandle.contains("isIntentFromActualizationSim")) {
      boolean isIntentFromActualizationSim;
      // SavedStateHandle.get is generic, so the stored Boolean is unboxed into the local here.
      isIntentFromActualizationSim = savedStateHandle.get("isIntentFromActualizationSim");
      __result.arguments.put("isIntentFromActualizationSim", isIntentFromActualizationSim);
    } else {
      // Same default as fromBundle, so both sources give args with identical key sets.
      __result.arguments.put("isIntentFromActualizationSim", false);
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public ActivationModel getActivation() {
    return (ActivationModel) arguments.get("activation");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsIntentFromActualizationSim() {
    // An absent key, as after new SimActivityArgs() or Builder() with no
    // setIsIntentFromActualizationSim, reads as false. Both from methods always put a value.
    return arguments.containsKey("isIntentFromActualizationSim") && (boolean) arguments.get("isIntentFromActualizationSim");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("activation")) {
      ActivationModel activation = (ActivationModel) arguments.get("activation");
      // A null activation goes through putParcelable whatever ActivationModel implements, since
      // casting null cannot fail.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
        __result.putParcelable("activation", (Parcelable) Parcelable.class.cast(activation));
      } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
        __result.putSerializable("activation", (Serializable) Serializable.class.cast(activation));
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The key is written with null even when absent from the map, so a bundle from toBundle
      // always contains both keys.
      __result.putSerializable("activation", null);
    }
    if (arguments.containsKey("isIntentFromActualizationSim")) {
      // The map value is cast and unboxed to a primitive before being written.
      boolean isIntentFromActualizationSim = (boolean) arguments.get("isIntentFromActualizationSim");
      __result.putBoolean("isIntentFromActualizationSim", isIntentFromActualizationSim);
    } else {
      __result.putBoolean("isIntentFromActualizationSim", false);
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
        // Same storage choice as toBundle; the handle accepts either kind through set.
        __result.set("activation", (Parcelable) Parcelable.class.cast(activation));
      } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
        __result.set("activation", (Serializable) Serializable.class.cast(activation));
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("activation", null);
    }
    if (arguments.containsKey("isIntentFromActualizationSim")) {
      boolean isIntentFromActualizationSim = (boolean) arguments.get("isIntentFromActualizationSim");
      __result.set("isIntentFromActualizationSim", isIntentFromActualizationSim);
    } else {
      // Writes false so a handle from this method always holds the flag.
      __result.set("isIntentFromActualizationSim", false);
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
    SimActivityArgs that = (SimActivityArgs) object;
    // Key presence is compared before the value: an "activation" entry holding null is not equal
    // to no entry at all.
    if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
      return false;
    }
    if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
      return false;
    }
    // The flag follows the same rule: a stored false differs from an absent key, even though both
    // getters return false.
    if (arguments.containsKey("isIntentFromActualizationSim") != that.arguments.containsKey("isIntentFromActualizationSim")) {
      return false;
    }
    if (getIsIntentFromActualizationSim() != that.getIsIntentFromActualizationSim()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
    // For a null activation the result is (31 * 1 + 0) * 31 + 1 = 962 when the flag is true and
    // 961 when it is false.
    result = 31 * result + (getIsIntentFromActualizationSim() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SimActivityArgs{"
        + "activation=" + getActivation()
        + ", isIntentFromActualizationSim=" + getIsIntentFromActualizationSim()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull SimActivityArgs original) {
      // Starts from a copy of the original's entries, so builder changes leave the original args
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public SimActivityArgs build() {
      SimActivityArgs result = new SimActivityArgs();
      // The built args get their own copy of the map, so later builder calls do not change them.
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

    @SuppressWarnings("unchecked")
    public boolean getIsIntentFromActualizationSim() {
      // False if the flag has never been set on this builder.
      return arguments.containsKey("isIntentFromActualizationSim") && (boolean) arguments.get("isIntentFromActualizationSim");
    }

    @NonNull
    public Builder setIsIntentFromActualizationSim(boolean isIntentFromActualizationSim) {
      // Once set, the key is present, so args built from this builder differ in equals from ones
      // where the flag was never set, even with the same value.
      this.arguments.put("isIntentFromActualizationSim", isIntentFromActualizationSim);
      return this;
    }
  }
}
