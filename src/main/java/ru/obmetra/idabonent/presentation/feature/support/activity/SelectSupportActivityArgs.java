/*
 * Holds the single boolean isFromPush argument in a map keyed by the argument name. fromBundle and
 * fromSavedStateHandle read it in and store false when the key is absent. toBundle and
 * toSavedStateHandle write it out and also fall back to false. Because of this, an instance read
 * from either source and written back always has the key. The Builder copies an existing
 * instance's map or starts empty, and build copies its entries into a new instance.
 */
package ru.obmetra.idabonent.presentation.feature.support.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SelectSupportActivityArgs implements NavArgs {
    @NonNull
    public static SelectSupportActivityArgs fromBundle(@NonNull Bundle bundle) {
        SelectSupportActivityArgs __result = new SelectSupportActivityArgs();
        // The bundle's class loader is set to this class's loader before any value is read, so
        // stored values unparcel with the app's classes.
        bundle.setClassLoader(SelectSupportActivityArgs.class.getClassLoader());
        // A missing key is stored as false rather than left out. After this, the key is always
        // present in the resulting map.
        if (bundle.containsKey("isFromPush")) __result.
                arguments.put("isFromPush", bundle.getBoolean("isFromPush"));
        else __result.arguments.put("isFromPush", false);
        return __result;
    }

    @NonNull
    public static SelectSupportActivityArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        SelectSupportActivityArgs __result = new SelectSupportActivityArgs();
        // The SavedStateHandle path uses the same default as the bundle path, so both sources give
        // the same args for the same input.
        if (savedStateHandle.contains("isFromPush")) {
            boolean isFromPush = savedStateHandle.get("isFromPush");
            __result.arguments.put("isFromPush", isFromPush);
        } else __result.arguments.put("isFromPush", false);
        return __result;
    }

    /**
     * The map is public and untyped. getIsFromPush and the writers cast whatever sits under the
     * key to boolean.
     */
    public final HashMap arguments = new HashMap();

    public SelectSupportActivityArgs() {
    }

    @SuppressWarnings("unchecked")
    public SelectSupportActivityArgs(HashMap argumentsMap) {
        // The entries are copied, so a Builder changed after build does not change the instance
        // already built.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Writing false when the key is absent means the bundle always carries isFromPush for the
        // receiving side.
        if (arguments.containsKey("isFromPush")) {
            boolean isFromPush = (boolean) arguments.get("isFromPush");
            __result.putBoolean("isFromPush", isFromPush);
        } else __result.putBoolean("isFromPush", false);
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Mirrors toBundle, with the same false default, so both output forms agree.
        if (arguments.containsKey("isFromPush")) {
            boolean isFromPush = (boolean) arguments.get("isFromPush");
            __result.set("isFromPush", isFromPush);
        } else __result.set("isFromPush", false);
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromPush() {
        // Args from the empty constructor, or from a Builder never given setIsFromPush, read false.
        return arguments.containsKey("isFromPush") && (boolean) arguments.get("isFromPush");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SelectSupportActivityArgs that = (SelectSupportActivityArgs) object;
        // Two instances with the same reading can still differ here. An instance whose map lacks
        // the key is not equal to one that stores false, even though both return false.
        if (arguments.containsKey("isFromPush") != that.arguments.containsKey("isFromPush")) {
            return false;
        }
        if (getIsFromPush() != that.getIsFromPush()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // true gives 31 * 1 + 1 = 32 and false gives 31. An absent key also hashes to 31, because
        // the getter reads it as false.
        result = 31 * result + (getIsFromPush() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SelectSupportActivityArgs{"
                + "isFromPush=" + getIsFromPush()
                + "}";
    }

    public static final class Builder {
        public final HashMap arguments = new HashMap();

        /**
         * The map is copied from the original, so changes made through this Builder leave the
         * original untouched.
         */
        public Builder(@NonNull SelectSupportActivityArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public SelectSupportActivityArgs build() {
            SelectSupportActivityArgs result =
                    new SelectSupportActivityArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setIsFromPush(boolean isFromPush) {
            this.arguments.put("isFromPush", isFromPush);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsFromPush() {
            return arguments.containsKey("isFromPush") && (boolean) arguments.get("isFromPush");
        }
    }
}
