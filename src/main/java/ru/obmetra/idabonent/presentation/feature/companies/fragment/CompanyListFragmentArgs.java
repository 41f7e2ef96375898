/*
 * Carries the single integer argument idCurrentCompany for the company list screen between a map,
 * a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read the argument, and
 * toBundle and toSavedStateHandle write it. Each of them uses 0 when the key is missing, so an
 * absent id and an id of 0 are indistinguishable once converted. The Builder starts empty or from
 * a copy of another instance's map, and build copies that map into a new instance. Only the id
 * takes part in equals and hashCode.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CompanyListFragmentArgs implements NavArgs {
  /**
   * Holds just the "idCurrentCompany" key, whose value is a boxed Integer.
   */
  public final HashMap arguments = new HashMap();

  public CompanyListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public CompanyListFragmentArgs(HashMap argumentsMap) {
    // Entries are copied, so the caller's map can change afterwards without affecting this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CompanyListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CompanyListFragmentArgs __result = new CompanyListFragmentArgs();
    bundle.setClassLoader(CompanyListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("idCurrentCompany")) {
      int idCurrentCompany;
      idCurrentCompany = bundle.getInt("idCurrentCompany");
      // Stored boxed; without the key the else branch stores 0 instead.
      __result.arguments.put("idCurrentCompany", idCurrentCompany);
    } else {
      __result.arguments.put("idCurrentCompany", (int) 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CompanyListFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CompanyListFragmentArgs __result = new CompanyListFragmentArgs();
    if (savedStateHandle.contains("idCurrentCompany")) {
      // Unboxing a stored null or non-Integer value throws here rather than defaulting to 0.
      int idCurrentCompany = savedStateHandle.get("idCurrentCompany");
      __result.arguments.put("idCurrentCompany", idCurrentCompany);
    } else {
      __result.arguments.put("idCurrentCompany", (int) 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getIdCurrentCompany() {
    // Throws NullPointerException if the key was never set, as with the no-arg constructor or an
    // empty Builder; instances from the from* factories always have it.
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
      // Same default of 0 that the readers apply.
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
    CompanyListFragmentArgs that = (CompanyListFragmentArgs) object;
    // Requires both sides to agree on key presence before their ids are compared.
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
    // Example: id 7 yields 31*1 + 7 = 38.
    result = 31 * result + getIdCurrentCompany();
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "CompanyListFragmentArgs{"
        + "idCurrentCompany=" + getIdCurrentCompany()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull CompanyListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CompanyListFragmentArgs build() {
      // The constructor copies the Builder's map, so setting the id again after build leaves
      // earlier results unchanged.
      CompanyListFragmentArgs result = new CompanyListFragmentArgs(arguments);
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
      // Unboxes like the outer getter and throws when no id has been set or copied.
      return (int) arguments.get("idCurrentCompany");
    }
  }
}
