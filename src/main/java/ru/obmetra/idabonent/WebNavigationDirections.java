/*
 * Produces the navigation action leading to support selection, carrying one optional boolean
 * argument, isFromPush. The factory creates a new ActionToSelectSupport, setIsFromPush may be
 * chained on it, and navigation then uses the action id and the argument bundle. The backing map
 * keeps only explicitly set values. As a result, equality treats an unset flag and an explicit
 * false as different, while reads and the bundle default to false.
 */
package ru.obmetra.idabonent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class WebNavigationDirections {
  @NonNull
  public static ActionToSelectSupport actionToSelectSupport() {
    return new ActionToSelectSupport();
  }

  public static class ActionToSelectSupport implements NavDirections {
    /**
     * Only explicitly set arguments are stored here; isFromPush is absent until its setter is
     * called.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToSelectSupport that = (ActionToSelectSupport) object;
      // The presence check runs before the value check, so a never-set flag and an explicit false
      // make the actions unequal while their hashes match.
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
      // Example: a flag reading false hashes to 961 + actionId, and true hashes to 992 + actionId.
      result = 31 * result + (getIsFromPush() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToSelectSupport setIsFromPush(boolean isFromPush) {
      this.arguments.put("isFromPush", isFromPush);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset flag is written as false, so the bundle always holds the key.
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
      // An absent key gives null from get, and Boolean.TRUE.equals(null) is false, so an unset
      // flag needs no separate check.
      return Boolean.TRUE.equals(arguments.get("isFromPush"));
    }

    @Override
    public String toString() {
      return "ActionToSelectSupport(actionId=" + getActionId() + "){"
          + "isFromPush=" + getIsFromPush()
          + "}";
    }
  }
}
