/*
 * Carries the required MnpModel argument "mnp" to the transfer date screen, kept in a raw HashMap
 * keyed by the argument name. fromBundle and fromSavedStateHandle read and check the value,
 * throwing IllegalArgumentException when the key is absent or null. toBundle and
 * toSavedStateHandle store the value back as Parcelable or as Serializable, depending on what
 * MnpModel implements. The Builder starts from a model or from an existing instance, and build
 * copies its map into a new one.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.mnp.MnpModel;

/**
 * Arguments of the transfer date screen: the number transfer being prepared (required).
 */
public class MnpTransferDateFragmentArgs implements NavArgs {
  /**
   * This map is empty after the no-argument constructor; then getMnp returns null and both writers
   * produce empty containers.
   */
  public final HashMap arguments = new HashMap();

  public MnpTransferDateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public MnpTransferDateFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later edits to argumentsMap, such as further Builder setters, leave
    // this instance as it is.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MnpTransferDateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MnpTransferDateFragmentArgs __result = new MnpTransferDateFragmentArgs();
    // The Bundle needs this class loader to recreate MnpModel, a class of the app, when it
    // unparcels or deserializes the stored value.
    bundle.setClassLoader(MnpTransferDateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mnp")) {
      MnpModel mnp;
      // The type check runs before the read, so a model class that is neither Parcelable nor
      // Serializable throws UnsupportedOperationException even when the key exists.
      if (Parcelable.class.isAssignableFrom(MnpModel.class) || Serializable.class.isAssignableFrom(MnpModel.class)) {
        // bundle.get returns whatever object was stored, so the cast works whether the value went
        // in through putParcelable or putSerializable.
        mnp = (MnpModel) bundle.get("mnp");
      } else {
        throw new UnsupportedOperationException(MnpModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mnp", mnp);
    } else {
      throw new IllegalArgumentException("Required argument \"mnp\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MnpTransferDateFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    MnpTransferDateFragmentArgs __result = new MnpTransferDateFragmentArgs();
    if (savedStateHandle.contains("mnp")) {
      MnpModel mnp;
      // Unlike fromBundle there is no type check here; the stored object is cast to MnpModel by
      // the generic assignment.
      mnp = savedStateHandle.get("mnp");
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mnp", mnp);
    } else {
      throw new IllegalArgumentException("Required argument \"mnp\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MnpModel getMnp() {
    return (MnpModel) arguments.get("mnp");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mnp")) {
      MnpModel mnp = (MnpModel) arguments.get("mnp");
      // Picks the put call from MnpModel's declared type: Parcelable first, then Serializable; a
      // type that is neither throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(MnpModel.class) || mnp == null) {
        __result.putParcelable("mnp", Parcelable.class.cast(mnp));
      } else if (Serializable.class.isAssignableFrom(MnpModel.class)) {
        __result.putSerializable("mnp", Serializable.class.cast(mnp));
      } else {
        throw new UnsupportedOperationException(MnpModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("mnp")) {
      MnpModel mnp = (MnpModel) arguments.get("mnp");
      if (Parcelable.class.isAssignableFrom(MnpModel.class) || mnp == null) {
        // Uses the same choice as toBundle; since SavedStateHandle.set takes any value, the cast
        // only checks the value against the chosen interface.
        __result.set("mnp", Parcelable.class.cast(mnp));
      } else if (Serializable.class.isAssignableFrom(MnpModel.class)) {
        __result.set("mnp", Serializable.class.cast(mnp));
      } else {
        throw new UnsupportedOperationException(MnpModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MnpTransferDateFragmentArgs that = (MnpTransferDateFragmentArgs) object;
    // An instance without the key never equals one that has it, whatever the models are.
    if (arguments.containsKey("mnp") != that.arguments.containsKey("mnp")) {
      return false;
    }
    if (getMnp() != null ? !getMnp().equals(that.getMnp()) : that.getMnp() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a model of hash h the result is 31 * 1 + h = 31 + h; with no model it is 31.
    result = 31 * result + (getMnp() != null ? getMnp().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MnpTransferDateFragmentArgs{"
        + "mnp=" + getMnp()
        + "}";
  }

  /**
   * Its map is separate from any instance's map, because build copies it; setting a model after
   * build does not change objects already built.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MnpTransferDateFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MnpModel mnp) {
      // This runtime check still rejects a null that reaches the constructor in spite of the
      // @NonNull annotation.
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mnp", mnp);
    }

    @NonNull
    public MnpTransferDateFragmentArgs build() {
      MnpTransferDateFragmentArgs result = new MnpTransferDateFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMnp(@NonNull MnpModel mnp) {
      // A null is rejected here too, so build always sees a non-null model whichever path filled
      // the map.
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mnp", mnp);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public MnpModel getMnp() {
      return (MnpModel) arguments.get("mnp");
    }
  }
}
