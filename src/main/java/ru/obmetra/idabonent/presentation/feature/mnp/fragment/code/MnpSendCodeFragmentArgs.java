/*
 * Carries the single required String argument "phone" to the code screen, kept in a raw HashMap
 * keyed by the argument name. fromBundle and fromSavedStateHandle read and check the value, and
 * toBundle and toSavedStateHandle write it back under the same key. Both readers throw
 * IllegalArgumentException when the key is absent or maps to null, so any instance they return
 * holds a non-null phone. The Builder fills its own map, and build copies that map into a new
 * instance.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the code screen of the number transfer: the phone being moved (required).
 */
public class MnpSendCodeFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  public MnpSendCodeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public MnpSendCodeFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to argumentsMap, such as
    // further Builder setters, do not reach this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MnpSendCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MnpSendCodeFragmentArgs __result = new MnpSendCodeFragmentArgs();
    // The bundle uses this class loader when it unmarshals the values it holds.
    bundle.setClassLoader(MnpSendCodeFragmentArgs.class.getClassLoader());
    // A missing key and a null value are reported apart: the first as a missing required argument,
    // the second as a null passed for a non-null argument.
    if (bundle.containsKey("phone")) {
      String phone;
      phone = bundle.getString("phone");
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone", phone);
    } else {
      throw new IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MnpSendCodeFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    MnpSendCodeFragmentArgs __result = new MnpSendCodeFragmentArgs();
    // Applies the same two checks as fromBundle, but reads the value from the SavedStateHandle.
    if (savedStateHandle.contains("phone")) {
      String phone;
      phone = savedStateHandle.get("phone");
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone", phone);
    } else {
      throw new IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPhone() {
    return (String) arguments.get("phone");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, so an instance made by the empty constructor yields an
    // empty Bundle, which fromBundle would then reject.
    if (arguments.containsKey("phone")) {
      String phone = (String) arguments.get("phone");
      __result.putString("phone", phone);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("phone")) {
      String phone = (String) arguments.get("phone");
      __result.set("phone", phone);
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
    MnpSendCodeFragmentArgs that = (MnpSendCodeFragmentArgs) object;
    // Presence is compared first, so an instance that lacks the key never equals one that has it.
    if (arguments.containsKey("phone") != that.arguments.containsKey("phone")) {
      return false;
    }
    if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a phone whose hash is h the result is 31 * 1 + h = 31 + h; with no phone it is 31.
    result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MnpSendCodeFragmentArgs{"
        + "phone=" + getPhone()
        + "}";
  }

  /**
   * Starts either from a copy of an existing instance's map or from a phone; its setters change
   * only the Builder's own map until build copies it.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MnpSendCodeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String phone) {
      // This runtime check still rejects a null that reaches the constructor in spite of the
      // @NonNull annotation.
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
    }

    @NonNull
    public MnpSendCodeFragmentArgs build() {
      MnpSendCodeFragmentArgs result = new MnpSendCodeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPhone(@NonNull String phone) {
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getPhone() {
      return (String) arguments.get("phone");
    }
  }
}
