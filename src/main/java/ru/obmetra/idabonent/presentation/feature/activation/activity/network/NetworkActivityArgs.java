/*
 * Holds a single nullable ActivationModel under the "activation" key of a raw HashMap and moves it
 * between that map, a Bundle and a SavedStateHandle. The from methods always leave the key in the
 * map, null when the source lacks it. The to methods pick Parcelable or Serializable storage from
 * the ActivationModel type and throw UnsupportedOperationException if it is neither. The Builder
 * works on its own copy of the map, and build hands out another copy, so built args and builder
 * never share entries.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.network;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

public class NetworkActivityArgs implements NavArgs {
  /**
   * Exposed directly and mutable; entries other than "activation" are ignored by every conversion
   * and by equals and hashCode.
   */
  public final HashMap arguments = new HashMap();

  public NetworkActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  public NetworkActivityArgs(HashMap map) {
    // Takes a snapshot of the given map's entries; the values are the same objects, not copies.
    this.arguments.putAll(map);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NetworkActivityArgs fromBundle(@NonNull Bundle bundle) {
    NetworkActivityArgs __result = new NetworkActivityArgs();
    // Without this loader the Bundle could not rebuild ActivationModel values from their parcelled
    // form.
    bundle.setClassLoader(NetworkActivityArgs.class.getClassLoader());
    if (bundle.containsKey("activation")) {
      ActivationModel activation;
      // Decided by the ActivationModel class alone, so the same branch is taken for every bundle
      // that has the key.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || Serializable.class.isAssignableFrom(ActivationModel.class)) {
        activation = (ActivationModel) bundle.get("activation");
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("activation", activation);
    } else {
      // Writing null here keeps the key present, so getActivation and equals treat a missing
      // bundle entry the same as an explicit null one.
      __result.arguments.put("activation", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NetworkActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    NetworkActivityArgs __result = new NetworkActivityArgs();
    if (savedStateHandle.contains("activation")) {
      ActivationModel activation;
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
      // Null goes through putParcelable whichever interface ActivationModel has, since casting
      // null to Parcelable never fails.
      if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
        __result.putParcelable("activation", (Parcelable) Parcelable.class.cast(activation));
      } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
        __result.putSerializable("activation", (Serializable) Serializable.class.cast(activation));
      } else {
        throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Absent in the map still means present in the bundle: the key is written with a null value.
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
      // The same type choice as toBundle, though the handle stores either kind through set.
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
    NetworkActivityArgs that = (NetworkActivityArgs) object;
    // Args built with no "activation" entry are unequal to args holding it as null, even though
    // both report a null activation.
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
    // Hash depends on the activation alone; a null activation gives 31.
    result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NetworkActivityArgs{"
        + "activation=" + getActivation()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull NetworkActivityArgs original) {
      // Copies the original's entries so builder changes never reach the original args.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public NetworkActivityArgs build() {
      NetworkActivityArgs result = new NetworkActivityArgs();
      // The built args get their own map copy, so reusing the builder afterwards leaves them
      // untouched.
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
