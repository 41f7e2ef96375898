/*
 * Carries two integer navigation arguments, a region id and a current tariff id, between a Bundle
 * or SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle read each key and put
 * 0 in the map when it is absent, so the objects they return always hold both keys. toBundle and
 * toSavedStateHandle write both keys back, again using 0 for a missing entry. The public arguments
 * map is the single store read by the getters, equals, hashCode and toString, and Builder fills a
 * map of its own that the constructor then copies.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TariffListFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by "idRegion" and "idCurrentTariff" with boxed Integer values. It is public
     * and mutable, so anything put here under those keys must be an Integer for the getters' casts
     * to succeed.
     */
    public final HashMap arguments = new HashMap();

    public TariffListFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public TariffListFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so later puts into the caller's map, such as a Builder's, do not
        // reach this object.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TariffListFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TariffListFragmentArgs __result = new TariffListFragmentArgs();
        // Sets this class's loader on the Bundle before reading, so any values it unparcels
        // resolve against the app's classes.
        bundle.setClassLoader(TariffListFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("idRegion")) {
            int idRegion;
            idRegion = bundle.getInt("idRegion");
            __result.arguments.put("idRegion", idRegion);
        } else {
            // A missing key falls back to 0, so a Bundle holding only "idRegion"=5 yields idRegion
            // 5 and idCurrentTariff 0.
            __result.arguments.put("idRegion", 0);
        }
        if (bundle.containsKey("idCurrentTariff")) {
            int idCurrentTariff;
            idCurrentTariff = bundle.getInt("idCurrentTariff");
            __result.arguments.put("idCurrentTariff", idCurrentTariff);
        } else {
            __result.arguments.put("idCurrentTariff", 0);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TariffListFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        TariffListFragmentArgs __result = new TariffListFragmentArgs();
        if (savedStateHandle.contains("idRegion")) {
            int idRegion;
            // The value is unboxed into an int, so a key that is present but holds null throws
            // NullPointerException here instead of taking the 0 default.
            idRegion = savedStateHandle.<Integer>get("idRegion");
            __result.arguments.put("idRegion", idRegion);
        } else {
            __result.arguments.put("idRegion", 0);
        }
        if (savedStateHandle.contains("idCurrentTariff")) {
            int idCurrentTariff;
            idCurrentTariff = savedStateHandle.<Integer>get("idCurrentTariff");
            __result.arguments.put("idCurrentTariff", idCurrentTariff);
        } else {
            __result.arguments.put("idCurrentTariff", 0);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getIdRegion() {
        // Unboxes the stored Integer. If the key was never put, as with the no-arg constructor or
        // an empty Builder, unboxing the null throws NullPointerException.
        return (int) arguments.get("idRegion");
    }

    @SuppressWarnings("unchecked")
    public int getIdCurrentTariff() {
        return (int) arguments.get("idCurrentTariff");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("idRegion")) {
            int idRegion = (int) arguments.get("idRegion");
            __result.putInt("idRegion", idRegion);
        } else {
            // Writing 0 for an absent key keeps the round trip stable, because fromBundle on this
            // Bundle gives back the same values.
            __result.putInt("idRegion", 0);
        }
        if (arguments.containsKey("idCurrentTariff")) {
            int idCurrentTariff = (int) arguments.get("idCurrentTariff");
            __result.putInt("idCurrentTariff", idCurrentTariff);
        } else {
            __result.putInt("idCurrentTariff", 0);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("idRegion")) {
            int idRegion = (int) arguments.get("idRegion");
            __result.set("idRegion", idRegion);
        } else {
            __result.set("idRegion", 0);
        }
        if (arguments.containsKey("idCurrentTariff")) {
            int idCurrentTariff = (int) arguments.get("idCurrentTariff");
            __result.set("idCurrentTariff", idCurrentTariff);
        } else {
            __result.set("idCurrentTariff", 0);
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
        TariffListFragmentArgs that = (TariffListFragmentArgs) object;
        // Presence is compared before the values, so if one side holds a key the other lacks, the
        // objects are unequal before any getter is called on the missing key.
        if (arguments.containsKey("idRegion") != that.arguments.containsKey("idRegion")) {
            return false;
        }
        if (getIdRegion() != that.getIdRegion()) {
            return false;
        }
        if (arguments.containsKey("idCurrentTariff") != that.arguments.containsKey("idCurrentTariff")) {
            return false;
        }
        if (getIdCurrentTariff() != that.getIdCurrentTariff()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses the usual multiplier of 31. For idRegion 5 and idCurrentTariff 7 it gives 31*1+5 =
        // 36, then 36*31+7 = 1123. Both keys must be present, since the getters unbox.
        result = 31 * result + getIdRegion();
        result = 31 * result + getIdCurrentTariff();
        return result;
    }

    @Override
    public String toString() {
        return "TariffListFragmentArgs{"
                + "idRegion=" + getIdRegion()
                + ", idCurrentTariff=" + getIdCurrentTariff()
                + "}";
    }

    /**
     * Mutable builder for the args. Setters return this for chaining, and build hands the map to
     * the copying constructor, so one Builder can produce several independent args.
     */
    public static final class Builder {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull TariffListFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder() {
        }

        @NonNull
        public TariffListFragmentArgs build() {
            TariffListFragmentArgs result = new TariffListFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setIdRegion(int idRegion) {
            this.arguments.put("idRegion", idRegion);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setIdCurrentTariff(int idCurrentTariff) {
            this.arguments.put("idCurrentTariff", idCurrentTariff);
            return this;
        }

        @SuppressWarnings("unchecked")
        public int getIdRegion() {
            // Reads the builder's own map, so it reflects the setters called so far and throws
            // NullPointerException for an id that was never set.
            return (int) arguments.get("idRegion");
        }

        @SuppressWarnings("unchecked")
        public int getIdCurrentTariff() {
            return (int) arguments.get("idCurrentTariff");
        }
    }
}
