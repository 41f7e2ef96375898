/*
 * Gives typed access to the badge, icon and title views of a menu item layout whose root is an
 * ItemMenuSupportView. inflate creates the layout and passes its root to bind, which looks up each
 * child in a fixed order. bind returns a holder only when all three are present, and otherwise
 * throws with the name of the first one missing.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView;

public final class ItemMenuCloseViewBinding implements ViewBinding {
  @NonNull
  public final ItemMenuSupportView rootView;

  @NonNull
  public final TextView itemMenuBadgeView;

  @NonNull
  public final ImageView itemMenuIconView;

  @NonNull
  public final TextView itemMenuTitleView;

  /**
   * Keeps the views that bind found. The constructor does not validate them.
   */
  public ItemMenuCloseViewBinding(@NonNull ItemMenuSupportView rootView,
      @NonNull TextView itemMenuBadgeView, @NonNull ImageView itemMenuIconView,
      @NonNull TextView itemMenuTitleView) {
    this.rootView = rootView;
    this.itemMenuBadgeView = itemMenuBadgeView;
    this.itemMenuIconView = itemMenuIconView;
    this.itemMenuTitleView = itemMenuTitleView;
  }

  @Override
  @NonNull
  public ItemMenuSupportView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCloseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCloseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because addView is then called on it.
    // The inflater itself is never asked to attach.
    View root = inflater.inflate(R.layout.item_menu_close_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCloseViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // id is reassigned before each lookup. If the icon is missing, the badge was already found, id
    // equals R.id.item_menu_icon_view, and the title is never looked up.
    missingId: {
      id = R.id.item_menu_badge_view;
      TextView itemMenuBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (itemMenuBadgeView == null) {
        break missingId;
      }

      id = R.id.item_menu_icon_view;
      ImageView itemMenuIconView = ViewBindings.findChildViewById(rootView, id);
      if (itemMenuIconView == null) {
        break missingId;
      }

      id = R.id.item_menu_title_view;
      TextView itemMenuTitleView = ViewBindings.findChildViewById(rootView, id);
      if (itemMenuTitleView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not an ItemMenuSupportView.
      return new ItemMenuCloseViewBinding((ItemMenuSupportView) rootView, itemMenuBadgeView,
          itemMenuIconView, itemMenuTitleView);
    }
    // The resource name, in package:type/entry form, makes the exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
