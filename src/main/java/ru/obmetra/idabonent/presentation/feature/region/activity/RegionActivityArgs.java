/*
 * Holds two integer navigation arguments for the region screen, idCurrentRegion and idCountry, in
 * a string-keyed map, and converts them to and from a Bundle or a SavedStateHandle. The fromBundle
 * and fromSavedStateHandle factories always fill both keys, using 0 when one is absent, so the
 * getters can unbox safely on those paths. The nested Builder collects values in its own map, and
 * build copies them into a new instance. equals, hashCode and toString read the values through the
 * getters.
 */
package ru.obmetra.idabonent.presentation.feature.region.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegionActivityArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed Integer; it is public and mutable, so direct puts here
   * skip the int-typed setters.
   */
  public final HashMap arguments = new HashMap();

  public RegionActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  public RegionActivityArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap, such as a Builder's map, do not reach
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RegionActivityArgs fromBundle(@NonNull Bundle bundle) {
    RegionActivityArgs __result = new RegionActivityArgs();
    // Gives the Bundle this class's class loader before any key is read, so unparcelling uses the
    // app's classes.
    bundle.setClassLoader(RegionActivityArgs.class.getClassLoader());
    // A missing key defaults to 0, so the result always holds both keys; for example, a Bundle
    // with only idCountry=7 yields idCurrentRegion=0 and idCountry=7.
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
  public static RegionActivityArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    RegionActivityArgs __result = new RegionActivityArgs();
    if (savedStateHandle.contains("idCurrentRegion")) {
      // Unboxes the stored value to int, so a key that is present with a null value throws
      // NullPointerException here.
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
    // Unboxes with no default, so it throws NullPointerException if the key was never set, which
    // can happen with a Builder whose setter was not called.
    return (int) arguments.get("idCurrentRegion");
  }

  public int getIdCountry() {
    return (int) arguments.get("idCountry");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes 0 for an absent key, matching the default used when reading, so
    // fromBundle(toBundle()) gives back the same values.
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
    // Uses the same mapping as toBundle but fills a fresh SavedStateHandle, which
    // fromSavedStateHandle reads back unchanged.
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
    RegionActivityArgs that = (RegionActivityArgs) object;
    // Compares key presence before the value, so an absent key and a key holding 0 do not count as
    // equal; the value check then goes through the getters.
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
    // Mixes both values with the multiplier 31; for example, region 5 and country 2 give
    // (31*1+5)*31+2 = 1118.
    result = 31 * result + getIdCurrentRegion();
    result = 31 * result + getIdCountry();
    return result;
  }

  @Override
  public String toString() {
    // Builds the text through the getters, so both keys must be present.
    return "RegionActivityArgs{"
        + "idCurrentRegion=" + getIdCurrentRegion()
        + ", idCountry=" + getIdCountry()
        + "}";
  }

  /**
   * Collects argument values before building; build copies this map, so later setter calls do not
   * change instances already built.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RegionActivityArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public RegionActivityArgs build() {
      RegionActivityArgs result = new RegionActivityArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIdCurrentRegion(int idCurrentRegion) {
      // Returns this so calls can be chained, as in new
      // Builder().setIdCurrentRegion(5).setIdCountry(2).build().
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
      // Unboxes with no default, so calling it before the matching setter throws
      // NullPointerException.
      return (int) arguments.get("idCurrentRegion");
    }

    @SuppressWarnings("unchecked")
    public int getIdCountry() {
      return (int) arguments.get("idCountry");
    }
  }
}
