/*
 * Gives typed access to the badge, icon and title views of a support menu item layout whose root
 * is an ItemMenuSupportView. inflate builds the layout from resources and passes its root to bind.
 * bind resolves the three children by id in order, and fails on the first one it cannot find. The
 * holder's view fields are therefore all non-null once it exists.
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

public final class ItemMenuSupportViewBinding implements ViewBinding {
  @NonNull
  public final ItemMenuSupportView rootView;

  @NonNull
  public final TextView itemMenuBadgeView;

  @NonNull
  public final ImageView itemMenuIconView;

  @NonNull
  public final TextView itemMenuTitleView;

  /**
   * Holds the views that bind resolved. The constructor does not look them up again or check them.
   */
  public ItemMenuSupportViewBinding(@NonNull ItemMenuSupportView rootView,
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
  public static ItemMenuSupportViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root's layout params are not derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSupportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is only used to derive layout params here. When attachToParent is
    // true, it must be non-null for addView.
    View root = inflater.inflate(R.layout.item_menu_support_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSupportViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Lookups run badge, icon, then title, and each sets id first. A missing title, for example,
    // leaves id as R.id.item_menu_title_view after the other two succeed.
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

      // A root of any other type causes ClassCastException here.
      return new ItemMenuSupportViewBinding((ItemMenuSupportView) rootView, itemMenuBadgeView,
          itemMenuIconView, itemMenuTitleView);
    }
    // Turns the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
