/*
 * Holds the single integer argument idCurrentCompany for the companies activity and converts it
 * between a map, a Bundle and a SavedStateHandle. Both readers (fromBundle, fromSavedStateHandle)
 * and both writers (toBundle, toSavedStateHandle) substitute 0 when the key is absent. A missing
 * id and an explicit 0 therefore come out the same after a round trip. The Builder either copies
 * an existing instance's map or starts empty, and build passes its map to the map constructor,
 * which copies the entries. Equality and hash depend only on the id.
 */
package ru.obmetra.idabonent.presentation.feature.companies.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CompaniesActivityArgs implements NavArgs {
  /**
   * Only the "idCurrentCompany" key is used, holding a boxed Integer.
   */
  public final HashMap arguments = new HashMap();

  public CompaniesActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  public CompaniesActivityArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to argumentsMap do not affect this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CompaniesActivityArgs fromBundle(@NonNull Bundle bundle) {
    CompaniesActivityArgs __result = new CompaniesActivityArgs();
    bundle.setClassLoader(CompaniesActivityArgs.class.getClassLoader());
    if (bundle.containsKey("idCurrentCompany")) {
      int idCurrentCompany;
      idCurrentCompany = bundle.getInt("idCurrentCompany");
      // The value is boxed into the map; an absent key falls to the else branch and stores 0.
      __result.arguments.put("idCurrentCompany", idCurrentCompany);
    } else {
      __result.arguments.put("idCurrentCompany", (int) 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CompaniesActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CompaniesActivityArgs __result = new CompaniesActivityArgs();
    if (savedStateHandle.contains("idCurrentCompany")) {
      // Unboxes the stored value, so a stored null or a non-Integer throws here instead of falling
      // back to 0.
      int idCurrentCompany = savedStateHandle.get("idCurrentCompany");
      __result.arguments.put("idCurrentCompany", idCurrentCompany);
    } else {
      __result.arguments.put("idCurrentCompany", (int) 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getIdCurrentCompany() {
    // Unboxing throws NullPointerException when the key is absent, for example after the no-arg
    // constructor or an empty Builder; both from* factories set it.
    return (int) arguments.get("idCurrentCompany");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("idCurrentCompany")) {
      int idCurrentCompany = (int) arguments.get("idCurrentCompany");
      __result.putInt("idCurrentCompany", idCurrentCompany);
    } else {
      // Mirrors the readers' default of 0.
      __result.putInt("idCurrentCompany", (int) 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("idCurrentCompany")) {
      int idCurrentCompany = (int) arguments.get("idCurrentCompany");
      __result.set("idCurrentCompany", idCurrentCompany);
    } else {
      __result.set("idCurrentCompany", (int) 0);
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
    CompaniesActivityArgs that = (CompaniesActivityArgs) object;
    // Key presence must match before values are compared.
    if (arguments.containsKey("idCurrentCompany") != that.arguments.containsKey("idCurrentCompany")) {
      return false;
    }
    if (getIdCurrentCompany() != that.getIdCurrentCompany()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: id 5 gives 31*1 + 5 = 36.
    result = 31 * result + getIdCurrentCompany();
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "CompaniesActivityArgs{"
        + "idCurrentCompany=" + getIdCurrentCompany()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull CompaniesActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CompaniesActivityArgs build() {
      // Hands over the Builder's own map; the constructor copies it, so setter calls after build
      // do not change instances already built.
      CompaniesActivityArgs result = new CompaniesActivityArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIdCurrentCompany(int idCurrentCompany) {
      this.arguments.put("idCurrentCompany", idCurrentCompany);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getIdCurrentCompany() {
      // Same unboxing rule as the outer getter: throws if no id was set or copied in.
      return (int) arguments.get("idCurrentCompany");
    }
  }
}
