/*
 * Builds two navigation actions: one to the FAQ destination that carries no arguments, and one to
 * the chat destination that can carry an optional message text. The chat action gathers its
 * argument in a map through a chainable setter. It turns that map into a Bundle only when the
 * navigation component calls getArguments.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.obmetra.idabonent.R;

public class SelectSupportFragmentDirections {

    @NonNull
    public static NavDirections actionSelectSupportToFaq() {
        // Only the action id is supplied, so the returned directions attach no argument entries.
        return new ActionOnlyNavDirections(R.id.action_select_support_to_faq);
    }

    @NonNull
    public static ActionSelectSupportToChat actionSelectSupportToChat() {
        return new ActionSelectSupportToChat();
    }

    /**
     * Equality and hash depend on the message text and the action id, so two instances set with
     * the same text compare equal.
     */
    public static class ActionSelectSupportToChat implements NavDirections {
        /**
         * Holds at most the "messageText" key, which stays absent until setMessageText is called,
         * even when it is called with null.
         */
        public final HashMap arguments = new HashMap();

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionSelectSupportToChat setMessageText(@Nullable String messageText) {
            this.arguments.put("messageText", messageText);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_select_support_to_chat;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is written in both branches, so the destination always finds "messageText",
            // holding null when the setter was never called.
            if (this.arguments.containsKey("messageText")) {
                String messageText = (String) this.arguments.get("messageText");
                __result.putString("messageText", messageText);
            } else {
                __result.putString("messageText", null);
            }
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;

            ActionSelectSupportToChat that = (ActionSelectSupportToChat) object;

            // Because presence is compared first, an instance whose setter got null differs from
            // one never set, although both report a null message text.
            if (arguments.containsKey("messageText") != that.arguments.containsKey("messageText")) {
                return false;
            }
            if (getMessageText() != null ? !getMessageText().equals(that.getMessageText()) : that.getMessageText() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Key presence is left out of the hash, which still agrees with equals because equal
            // instances always share the text and the action id.
            __result = 31 * __result + (getMessageText() != null ? getMessageText().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            String __text = "ActionSelectSupportToChat(actionId=" + getActionId() + "){"
                    + "messageText=" + getMessageText()
                    + "}";
            return __text;
        }

        @Nullable
        public String getMessageText() {
            // HashMap.get returns null for a missing key, so an unset text reads as null rather
            // than failing.
            String messageText = (String) this.arguments.get("messageText");
            return messageText;
        }
    }
}
