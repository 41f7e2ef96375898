/*
 * Supplies two navigation actions. One is the shared support selection action. The other carries a
 * single optional photoUri string, kept in a map keyed by the argument name. The factory, the
 * constructor and the setter all store that key, even for null. As a result, getArguments writes
 * photoUri into the bundle for every instance made here. equals and hashCode combine the photoUri
 * value with the fixed action id.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.SalePointNavigationDirections;

/**
 * Returns the shared SalePointNavigationDirections action, so this screen opens support selection
 * the same way as the others, and the action to the photo report screen.
 */
public class PhotoReportListFragmentDirections {
    @NonNull
    public static SalePointNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return SalePointNavigationDirections.actionToSelectSupport();
    }

    /**
     * Null is accepted as photoUri and is stored as given, so getPhotoUri later returns null for
     * it.
     */
    @NonNull
    public static ActionPhotoReportFragmentToCreatePhotoReportFragment actionPhotoReportFragmentToCreatePhotoReportFragment(
            @Nullable String photoUri) {
        return new ActionPhotoReportFragmentToCreatePhotoReportFragment(photoUri);
    }

    public static class ActionPhotoReportFragmentToCreatePhotoReportFragment implements NavDirections {
        /**
         * The constructor, the setter and the getters all read and write this map. It is public,
         * so entries put into it directly also reach getArguments.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public ActionPhotoReportFragmentToCreatePhotoReportFragment(@Nullable String photoUri) {
            this.arguments.put("photoUri", photoUri);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionPhotoReportFragmentToCreatePhotoReportFragment setPhotoUri(@Nullable String photoUri) {
            // Replaces any earlier value and returns this same instance, so calls can be chained
            // before navigating.
            this.arguments.put("photoUri", photoUri);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is written only when present in the map, so a stored null becomes an
            // explicit null string entry instead of a missing key.
            if (arguments.containsKey("photoUri")) {
                String photoUri = (String) arguments.get("photoUri");
                __result.putString("photoUri", photoUri);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_photoReportFragment_to_createPhotoReportFragment;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getPhotoUri() {
            return (String) arguments.get("photoUri");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                    return true;
            }
            if (object == null || getClass() != object.getClass()) {
                    return false;
            }
            ActionPhotoReportFragmentToCreatePhotoReportFragment that = (ActionPhotoReportFragmentToCreatePhotoReportFragment) object;
            // Key presence is compared first. Then the values are compared, with null handled on
            // either side, and last the action id.
            if (arguments.containsKey("photoUri") != that.arguments.containsKey("photoUri")) {
                return false;
            }
            if (getPhotoUri() != null ? !getPhotoUri().equals(that.getPhotoUri()) : that.getPhotoUri() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With a null photoUri this step gives 31 * 1 + 0 = 31. The next step multiplies that
            // by 31 to 961 before adding the action id.
            result = 31 * result + (getPhotoUri() != null ? getPhotoUri().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPhotoReportFragmentToCreatePhotoReportFragment(actionId=" + getActionId() + "){"
                    + "photoUri=" + getPhotoUri()
                    + "}";
        }
    }
}
