/*
 * Exposes the two address lines of the item_find_address_view layout, whose root is a
 * LinearLayout, as typed fields. Inflation always ends in bind, which fails with the missing ID's
 * name unless both text views are found.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemFindAddressViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemAddressText1;

  @NonNull
  public final TextView itemAddressText2;

  public ItemFindAddressViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAddressText1, @NonNull TextView itemAddressText2) {
    this.rootView = rootView;
    this.itemAddressText1 = itemAddressText1;
    this.itemAddressText2 = itemAddressText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters; attaching happens solely through
    // addView.
    View root = inflater.inflate(R.layout.item_find_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindAddressViewBinding bind(@NonNull View rootView) {
    int id;
    // The first line is checked before the second, so a layout missing both reports
    // item_address_text_1.
    missingId: {
      id = R.id.item_address_text_1;
      TextView itemAddressText1 = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressText1 == null) {
        break missingId;
      }

      id = R.id.item_address_text_2;
      TextView itemAddressText2 = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressText2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemFindAddressViewBinding((LinearLayout) rootView, itemAddressText1,
          itemAddressText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
