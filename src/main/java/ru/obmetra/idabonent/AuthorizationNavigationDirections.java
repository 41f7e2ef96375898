/*
 * Builds the one global action of authorization_navigation, the support screen. It is a builder
 * whose optional isFromPush flag stays in a HashMap until getArguments copies it into a Bundle.
 * The flag defaults to false both in the Bundle and in getIsFromPush. equals also checks whether
 * setIsFromPush was called, so a builder set to false does not equal a fresh one. The class has
 * the same shape and action id as the ActionToSelectSupport in ActivationSimNavigationDirections.
 */
package ru.obmetra.idabonent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Global actions of authorization_navigation.
 */
public class AuthorizationNavigationDirections {
  @NonNull
  public static ActionToSelectSupport actionToSelectSupport() {
    return new ActionToSelectSupport();
  }

  public static class ActionToSelectSupport implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToSelectSupport() {
    }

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
      if (arguments.containsKey("isFromPush")) {
        // The cast unboxes the Boolean stored by setIsFromPush. The key can only come from that
        // setter, so the value is never null here.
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
      // A builder never given the flag and one explicitly set to false are unequal at this step.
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
      result = 31 * result + (getIsFromPush() ? 1 : 0);
      // Example for a set true flag: 31*1+1 = 32, then 32*31 = 992 plus the action id.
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
