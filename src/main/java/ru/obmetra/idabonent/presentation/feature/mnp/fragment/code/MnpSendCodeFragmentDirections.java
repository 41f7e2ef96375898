/*
 * Builds the navigation actions that leave the number-transfer code screen. actionToTransferDate
 * wraps a required MnpModel in an ActionToTransferDate. That object packs the model into a Bundle
 * under the key "mnp" when the navigator asks for its arguments, and reports
 * R.id.action_to_transfer_date as its action id. The phone action is not built here but returned
 * from the shared MnpNavigationDirections, so both transfer screens use one action type.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.MnpNavigationDirections;
import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.domain.model.mnp.MnpModel;

/**
 * Actions of the code screen of the number transfer; actionToSendCode forwards to MnpNavigationDirections.
 */
public class MnpSendCodeFragmentDirections {
  @NonNull
  public static ActionToTransferDate actionToTransferDate(@NonNull MnpModel mnp) {
    return new ActionToTransferDate(mnp);
  }

  @NonNull
  public static MnpNavigationDirections.ActionToSendCode actionToSendCode(@NonNull String phone) {
    return MnpNavigationDirections.actionToSendCode(phone);
  }

  /**
   * Holds its one argument in a raw HashMap; setMnp replaces it in place and returns the same
   * object, so calls can be chained.
   */
  public static class ActionToTransferDate implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToTransferDate(@NonNull MnpModel mnp) {
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mnp", mnp);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToTransferDate setMnp(@NonNull MnpModel mnp) {
      if (mnp == null) {
        throw new IllegalArgumentException("Argument \"mnp\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mnp", mnp);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("mnp")) {
        MnpModel mnp = (MnpModel) arguments.get("mnp");
        // The Bundle entry type comes from MnpModel's declared type: Parcelable is preferred and
        // Serializable is the fallback. A type that is neither throws
        // UnsupportedOperationException when the arguments are read, not when the action is
        // created.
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

    @Override
    public int getActionId() {
      return R.id.action_to_transfer_date;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MnpModel getMnp() {
      return (MnpModel) arguments.get("mnp");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTransferDate that = (ActionToTransferDate) object;
      if (arguments.containsKey("mnp") != that.arguments.containsKey("mnp")) {
        return false;
      }
      if (getMnp() != null ? !getMnp().equals(that.getMnp()) : that.getMnp() != null) {
        return false;
      }
      // The action id takes part in equality as well as the model.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With a model hash h this gives 31 + h, and the next line turns it into 31 * (31 + h) + the
      // action id.
      result = 31 * result + (getMnp() != null ? getMnp().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToTransferDate(actionId=" + getActionId() + "){"
          + "mnp=" + getMnp()
          + "}";
    }
  }
}
