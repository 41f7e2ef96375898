/*
 * Builds the single action from the chat screen to the image view. It carries one required
 * urlImage string. Both the factory path and the setter reject null with IllegalArgumentException,
 * so every instance holds a non-null urlImage under its key. getArguments copies that value into a
 * bundle, and getActionId names the graph action. equals and hashCode combine the URL with the
 * action id.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.obmetra.idabonent.R;

public class ChatFragmentDirections {
    @NonNull
    public static ActionChatToImageChat actionChatToImageChat(@NonNull String urlImage) {
        // Any null check happens in the constructor. A null passed here fails there with
        // IllegalArgumentException before an action exists.
        return new ActionChatToImageChat(urlImage);
    }

    public static class ActionChatToImageChat implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionChatToImageChat(@NonNull String urlImage) {
            // Null is refused even though the parameter is annotated @NonNull, because the
            // annotation is not enforced at run time.
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("urlImage", urlImage);
        }

        @NonNull
        public ActionChatToImageChat setUrlImage(@NonNull String urlImage) {
            // Applies the same null check as the constructor, so the non-null rule still holds
            // after any number of updates.
            if (urlImage == null) {
                throw new IllegalArgumentException("Argument \"urlImage\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("urlImage", urlImage);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor always stores the key, so for instances made here the bundle always
            // contains urlImage.
            if (arguments.containsKey("urlImage")) {
                String urlImage = (String) arguments.get("urlImage");
                __result.putString("urlImage", urlImage);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_chat_to_image_chat;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getUrlImage() {
            return (String) arguments.get("urlImage");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionChatToImageChat that = (ActionChatToImageChat) object;
            // Presence, then value, then action id are compared. Two actions are equal only when
            // all three match.
            if (arguments.containsKey("urlImage") != that.arguments.containsKey("urlImage")) {
                return false;
            }
            if (getUrlImage() != null ? !getUrlImage().equals(that.getUrlImage()) : that.
                    getUrlImage() != null) {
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
            // The URL's hash is folded in first and then multiplied by 31 before the action id is
            // added. The same URL under a different action id therefore hashes differently.
            result = 31 * result + (getUrlImage() != null ? getUrlImage().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionChatToImageChat(actionId=" + getActionId() + "){"
                    + "urlImage=" + getUrlImage()
                    + "}";
        }
    }
}
