/*
 * Builds the navigation actions that leave the tariff list screen: a detail action carrying one
 * required tariff model, and a support-selection action taken from TariffNavigationDirections.
 * ActionToTariffDetail keeps the tariff in a map. When its arguments are requested, it packs the
 * tariff into a Bundle as Parcelable or Serializable, depending on which interface
 * SelectTariffModel implements. Its action id comes from a resource constant.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.TariffNavigationDirections;
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel;

public class TariffListFragmentDirections {
    @NonNull
    public static ActionToTariffDetail actionToTariffDetail(
            @NonNull SelectTariffModel tariff) {
        return new ActionToTariffDetail(tariff);
    }

    @NonNull
    public static TariffNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        // Forwards to TariffNavigationDirections instead of building an action here, so the
        // returned type is that class's ActionToSelectSupport.
        return TariffNavigationDirections.actionToSelectSupport();
    }

    public static class ActionToTariffDetail implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public ActionToTariffDetail(@NonNull SelectTariffModel tariff) {
            // Rejects null at runtime, because @NonNull alone is only an annotation. The same
            // check guards setTariff, so neither of these two paths can put a null tariff in the
            // map.
            if (tariff == null) {
                throw new IllegalArgumentException("Argument \"tariff\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tariff", tariff);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionToTariffDetail setTariff(@NonNull SelectTariffModel tariff) {
            if (tariff == null) {
                throw new IllegalArgumentException("Argument \"tariff\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tariff", tariff);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("tariff")) {
                SelectTariffModel tariff = (SelectTariffModel) arguments.get("tariff");
                // The choice rests on the declared class, not the instance. If SelectTariffModel
                // is Parcelable, the value goes in with putParcelable; otherwise, if it is
                // Serializable, with putSerializable; otherwise the call throws. A null value
                // takes the Parcelable branch, where casting null succeeds.
                if (Parcelable.class.isAssignableFrom(SelectTariffModel.class) || tariff == null) {
                    __result.putParcelable("tariff", Parcelable.class.cast(tariff));
                } else if (Serializable.class.isAssignableFrom(SelectTariffModel.class)) {
                    __result.putSerializable("tariff", Serializable.class.cast(tariff));
                } else {
                    throw new UnsupportedOperationException(SelectTariffModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            // The id names the navigation action resource, and equals and hashCode include it
            // alongside the tariff.
            return R.id.action_to_tariff_detail;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SelectTariffModel getTariff() {
            return (SelectTariffModel) arguments.get("tariff");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToTariffDetail that = (ActionToTariffDetail) object;
            if (arguments.containsKey("tariff") != that.arguments.containsKey("tariff")) {
                return false;
            }
            // Tariffs are compared with SelectTariffModel.equals, so two actions for equal models
            // are equal even when they hold different instances.
            if (getTariff() != null ? !getTariff().equals(that.getTariff()) : that.getTariff() != null) {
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
            // A null tariff contributes 0, and the action id is mixed in second with the same
            // multiplier of 31.
            result = 31 * result + (getTariff() != null ? getTariff().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionToTariffDetail(actionId=" + getActionId() + "){"
                    + "tariff=" + getTariff()
                    + "}";
        }
    }
}
