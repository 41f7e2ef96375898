/*
 * Builds the navigation requests for the phone-entry authorization screen. One action carries a
 * required phone string on to the SMS-code step. The other defers to the shared
 * authorization-graph action for choosing support. ActionPhoneToSmsCode keeps its argument in a
 * map and turns it into a Bundle when navigation asks for one. It compares by phone and action id,
 * so two requests for the same number count as equal.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.obmetra.idabonent.AuthorizationNavigationDirections;
import ru.obmetra.idabonent.R;

public class AuthPhoneFragmentDirections {
  @NonNull
  public static ActionPhoneToSmsCode actionPhoneToSmsCode(@NonNull String phone) {
    // The constructor rejects null, so the returned action already holds a phone value.
    return new ActionPhoneToSmsCode(phone);
  }

  @NonNull
  public static AuthorizationNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
    // Delegates instead of building its own object, so this screen shares one action definition
    // with the rest of the authorization graph.
    return AuthorizationNavigationDirections.actionToSelectSupport();
  }

  public static class ActionPhoneToSmsCode implements NavDirections {
    /**
     * Keyed by argument name; the constructor puts "phone" here, and setPhone replaces it.
     */
    public final HashMap arguments = new HashMap();

    public ActionPhoneToSmsCode(@NonNull String phone) {
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
    }

    @NonNull
    public ActionPhoneToSmsCode setPhone(@NonNull String phone) {
      // Same null check as the constructor; returns this so calls can be chained.
      if (phone == null) {
        throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone", phone);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A new Bundle is built on each call, so later changes to the returned Bundle do not reach
      // this map.
      if (arguments.containsKey("phone")) {
        String phone = (String) arguments.get("phone");
        __result.putString("phone", phone);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_phone_to_sms_code;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPhone() {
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
      ActionPhoneToSmsCode that = (ActionPhoneToSmsCode) object;
      if (arguments.containsKey("phone") != that.arguments.containsKey("phone")) {
        return false;
      }
      // Null-safe string comparison, although the constructor and setter keep nulls out through
      // their own paths.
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
      // Standard 31-multiplier combine: a phone "1" (hash 49) gives 31*1 + 49 = 80, and the result
      // is then 31*80 + the action id.
      result = 31 * result + ((getPhone() != null ? getPhone().hashCode() : 0));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPhoneToSmsCode(actionId=" + getActionId() + "){"
          + "phone=" + getPhone()
          + "}";
    }
  }
}
