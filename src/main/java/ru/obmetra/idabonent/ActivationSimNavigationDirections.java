/*
 * Builds the navigation requests for the global actions of activation_sim_navigation. Actions
 * without arguments come back as a plain ActionOnlyNavDirections holding only an action id.
 * Actions with arguments come back as a builder class that keeps its values in a HashMap until
 * getArguments copies them into a Bundle. Callers chain setters on the builder and pass it to
 * NavController.navigate, which reads getActionId and getArguments. equals and hashCode use the
 * stored values and the action id, and equals also compares which keys were set.
 */
package ru.obmetra.idabonent;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.domain.model.activation.ActivationModel;

/**
 * Global actions of activation_sim_navigation: the IMEI scanner, the home internet order, the balance and support.
 */
public class ActivationSimNavigationDirections {
  /**
   * The scanner action carries no arguments, so an action id alone is enough.
   */
  @NonNull
  public static NavDirections actionStepEntryImeiFragmentToScanFragment() {
    return new ActionOnlyNavDirections(R.id.action_stepEntryImeiFragment_to_ScanFragment);
  }

  @NonNull
  public static ActionToActivationNetwork actionToActivationNetwork() {
    return new ActionToActivationNetwork();
  }

  @NonNull
  public static NavDirections actionToPaymentBalance() {
    return new ActionOnlyNavDirections(R.id.action_to_payment_balance);
  }

  @NonNull
  public static ActionToSelectSupport actionToSelectSupport() {
    return new ActionToSelectSupport();
  }

  public static class ActionToActivationNetwork implements NavDirections {
    /**
     * Holds only the keys whose setter was called. A missing key is how getArguments and equals
     * tell an unset argument from one set to null.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToActivationNetwork() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToActivationNetwork setActivation(@Nullable ActivationModel activation) {
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A model or an explicit null takes the Parcelable branch, because casting null always
      // succeeds. The Serializable branch runs only if ActivationModel is Serializable but not
      // Parcelable, and any other type throws. An unset key still produces a null entry, so the
      // Bundle always contains the activation key.
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_activation_network;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToActivationNetwork that = (ActionToActivationNetwork) object;
      // An unset argument and one set to null differ here, although getActivation returns null for
      // both. Equality therefore depends on which setters were called.
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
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
      // Worked hash with no activation: 31*1+0 = 31, then 31*31 = 961 plus the action id. Equal
      // objects still get equal hashes, because the key check in equals only narrows equality.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToActivationNetwork(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  public static class ActionToSelectSupport implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToSelectSupport() {
    }

    /**
     * Boxes the flag into the map. Calling this with false still counts as set when equals
     * compares two builders.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToSelectSupport setIsFromPush(boolean isFromPush) {
      this.arguments.put("isFromPush", isFromPush);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Unset means false, so the destination always receives a boolean under isFromPush.
      if (arguments.containsKey("isFromPush")) {
        boolean isFromPush = (boolean) arguments.get("isFromPush");
        __result.putBoolean("isFromPush", isFromPush);
      } else {
        __result.putBoolean("isFromPush", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_select_support;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromPush() {
      // containsKey guards the unboxing, because casting a missing key's null to boolean would
      // throw.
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
      ActionToSelectSupport that = (ActionToSelectSupport) object;
      if (arguments.containsKey("isFromPush") != that.arguments.containsKey("isFromPush")) {
        return false;
      }
      if (getIsFromPush() != that.getIsFromPush()) {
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
      // Example: with isFromPush true, 31+1 = 32, then 32*31 = 992 plus the action id. Unset and
      // false both give 961 plus the action id.
      result = 31 * result + (getIsFromPush() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToSelectSupport(actionId=" + getActionId() + "){"
          + "isFromPush=" + getIsFromPush()
          + "}";
    }
  }
}
