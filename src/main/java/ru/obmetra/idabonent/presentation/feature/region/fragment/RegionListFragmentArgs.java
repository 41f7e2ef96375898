/*
 * Carries idCurrentRegion and idCountry as integer navigation arguments for the region list
 * screen, stored in a name-keyed map. The fromBundle and fromSavedStateHandle factories, and the
 * toBundle and toSavedStateHandle converters, always handle both keys and substitute 0 for a
 * missing one, so a round trip keeps the values. A Builder fills its own map, and build copies
 * that map into a new instance. Equality, hashing and text output all go through the getters.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegionListFragmentArgs implements NavArgs {
  /**
   * Public mutable map of argument name to boxed Integer; puts made directly here are not checked
   * against the int setters.
   */
  public final HashMap arguments = new HashMap();

  public RegionListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public RegionListFragmentArgs(HashMap argumentsMap) {
    // Copies the given map's entries rather than sharing the map, so the caller's later edits are
    // not seen here.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RegionListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RegionListFragmentArgs __result = new RegionListFragmentArgs();
    // Sets the class loader on the Bundle before reading from it, so unparcelling uses this app's
    // classes.
    bundle.setClassLoader(RegionListFragmentArgs.class.getClassLoader());
    // Absent keys become 0, so both entries always exist; for example, an empty Bundle gives
    // idCurrentRegion=0 and idCountry=0.
    if (bundle.containsKey("idCurrentRegion")) {
      __result.arguments.put("idCurrentRegion", bundle.getInt("idCurrentRegion"));
    } else {
      __result.arguments.put("idCurrentRegion", 0);
    }
    if (bundle.containsKey("idCountry")) {
      __result.arguments.put("idCountry", bundle.getInt("idCountry"));
    } else {
      __result.arguments.put("idCountry", 0);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RegionListFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    RegionListFragmentArgs __result = new RegionListFragmentArgs();
    if (savedStateHandle.contains("idCurrentRegion")) {
      // Unboxing to int means a present key mapped to null throws NullPointerException at this
      // point.
      int idCurrentRegion = savedStateHandle.get("idCurrentRegion");
      __result.arguments.put("idCurrentRegion", idCurrentRegion);
    } else {
      __result.arguments.put("idCurrentRegion", 0);
    }
    if (savedStateHandle.contains("idCountry")) {
      int idCountry = savedStateHandle.get("idCountry");
      __result.arguments.put("idCountry", idCountry);
    } else {
      __result.arguments.put("idCountry", 0);
    }
    return __result;
  }

  public int getIdCurrentRegion() {
    // Casts and unboxes the stored value, so a key never put, for example on a Builder built
    // without that setter, throws NullPointerException.
    return (int) arguments.get("idCurrentRegion");
  }

  public int getIdCountry() {
    return (int) arguments.get("idCountry");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Puts 0 when the key is missing, the same default fromBundle applies, so reading the result
    // back yields identical arguments.
    if (arguments.containsKey("idCurrentRegion")) {
      int idCurrentRegion = (int) arguments.get("idCurrentRegion");
      __result.putInt("idCurrentRegion", idCurrentRegion);
    } else {
      __result.putInt("idCurrentRegion", 0);
    }
    if (arguments.containsKey("idCountry")) {
      int idCountry = (int) arguments.get("idCountry");
      __result.putInt("idCountry", idCountry);
    } else {
      __result.putInt("idCountry", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle into a new SavedStateHandle with the same 0 defaults, for use with
    // fromSavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("idCurrentRegion")) {
      int idCurrentRegion = (int) arguments.get("idCurrentRegion");
      __result.set("idCurrentRegion", idCurrentRegion);
    } else {
      __result.set("idCurrentRegion", 0);
    }
    if (arguments.containsKey("idCountry")) {
      int idCountry = (int) arguments.get("idCountry");
      __result.set("idCountry", idCountry);
    } else {
      __result.set("idCountry", 0);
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
    RegionListFragmentArgs that = (RegionListFragmentArgs) object;
    // Checks presence first so that a missing key does not equal an explicit 0; the following
    // value comparison reads through the getters.
    if (arguments.containsKey("idCurrentRegion") != that.arguments.containsKey("idCurrentRegion")) {
      return false;
    }
    if (getIdCurrentRegion() != that.getIdCurrentRegion()) {
      return false;
    }
    if (arguments.containsKey("idCountry") != that.arguments.containsKey("idCountry")) {
      return false;
    }
    if (getIdCountry() != that.getIdCountry()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds both ints with multiplier 31; for example, region 3 and country 1 give (31*1+3)*31+1 =
    // 1055.
    result = 31 * result + getIdCurrentRegion();
    result = 31 * result + getIdCountry();
    return result;
  }

  @Override
  public String toString() {
    // Reads both values through the getters, so each key must be set.
    return "RegionListFragmentArgs{"
        + "idCurrentRegion=" + getIdCurrentRegion()
        + ", idCountry=" + getIdCountry()
        + "}";
  }

  /**
   * Gathers values in a separate map; build copies it, so the builder can be changed and reused
   * without altering earlier results.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RegionListFragmentArgs original) {
      // Takes a copy of the original's entries, so changes made here do not alter the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public RegionListFragmentArgs build() {
      RegionListFragmentArgs result = new RegionListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIdCurrentRegion(int idCurrentRegion) {
      // Returns the same builder to allow chained setters, for example
      // setIdCurrentRegion(3).setIdCountry(1).
      this.arguments.put("idCurrentRegion", idCurrentRegion);
      return this;
    }

    @NonNull
    public Builder setIdCountry(int idCountry) {
      this.arguments.put("idCountry", idCountry);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getIdCurrentRegion() {
      // No default is applied, so reading before setIdCurrentRegion throws NullPointerException.
      return (int) arguments.get("idCurrentRegion");
    }

    @SuppressWarnings("unchecked")
    public int getIdCountry() {
      return (int) arguments.get("idCountry");
    }
  }
}
