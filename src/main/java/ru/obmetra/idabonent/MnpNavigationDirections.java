/*
 * Builds the mnp_navigation action that opens the code screen for a phone number. The phone is
 * required: the factory passes it to the constructor, which rejects null, and setPhone can only
 * replace it with another non-null string. The map therefore always holds a phone. getArguments
 * copies the phone into the Bundle, and equals and hashCode compare the phone text plus the action
 * id.
 */
package ru.obmetra.idabonent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Global actions of mnp_navigation: the code screen for the entered phone.
 */
public class MnpNavigationDirections {
  @NonNull
  public static ActionToSendCode actionToSendCode(@NonNull String phone) {
    return new ActionToSendCode(phone);
  }

  public static class ActionToSendCode implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToSendCode(@NonNull String phone) {
      // @NonNull is not enforced at runtime. This check is what turns a null phone into an
      // IllegalArgumentException when the action is built, rather than when it is read.
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToSendCode setPhone(@NonNull String phone) {
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores phone, so this branch always runs and the Bundle always
      // carries the key.
      if (arguments.containsKey("phone")) {
        String phone = (String) arguments.get("phone");
        __result.putString("phone", phone);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_send_code;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPhone() {
      // Never null here, because every write to the map checked the value first.
      return (String) arguments.get("phone");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToSendCode that = (ActionToSendCode) object;
      if (arguments.containsKey("phone") != that.arguments.containsKey("phone")) {
        return false;
      }
      // Compares with String.equals, so two builders for the same number are equal whatever their
      // instances.
      if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) {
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
      result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToSendCode(actionId=" + getActionId() + "){"
          + "phone=" + getPhone()
          + "}";
    }
  }
}
