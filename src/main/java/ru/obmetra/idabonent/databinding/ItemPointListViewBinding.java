/*
 * Gives typed access to a point list item whose root is a MaterialCardView holding address, arrow,
 * company and name views. inflate builds the layout and routes its root through bind. bind looks
 * up the children in a fixed order: address, arrow, company, then name. It returns a holder only
 * when all four exist, and otherwise throws with the first missing id.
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

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class ItemPointListViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView itemPointAddressView;

  @NonNull
  public final ImageView itemPointArrowView;

  @NonNull
  public final TextView itemPointCompanyView;

  @NonNull
  public final TextView itemPointNameView;

  /**
   * Stores the card root and its four children as given, with no checks.
   */
  public ItemPointListViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView itemPointAddressView, @NonNull ImageView itemPointArrowView,
      @NonNull TextView itemPointCompanyView, @NonNull TextView itemPointNameView) {
    this.rootView = rootView;
    this.itemPointAddressView = itemPointAddressView;
    this.itemPointArrowView = itemPointArrowView;
    this.itemPointCompanyView = itemPointCompanyView;
    this.itemPointNameView = itemPointNameView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false for the inflater, and the parent's addView is called only when
    // attachToParent is true. That case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_point_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointListViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Every step writes id before searching. If the company view is absent, address and arrow
    // succeed, id becomes R.id.item_point_company_view, and the name lookup is skipped.
    missingId: {
      id = R.id.item_point_address_view;
      TextView itemPointAddressView = ViewBindings.findChildViewById(rootView, id);
      if (itemPointAddressView == null) {
        break missingId;
      }

      id = R.id.item_point_arrow_view;
      ImageView itemPointArrowView = ViewBindings.findChildViewById(rootView, id);
      if (itemPointArrowView == null) {
        break missingId;
      }

      id = R.id.item_point_company_view;
      TextView itemPointCompanyView = ViewBindings.findChildViewById(rootView, id);
      if (itemPointCompanyView == null) {
        break missingId;
      }

      id = R.id.item_point_name_view;
      TextView itemPointNameView = ViewBindings.findChildViewById(rootView, id);
      if (itemPointNameView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a MaterialCardView.
      return new ItemPointListViewBinding((MaterialCardView) rootView, itemPointAddressView,
          itemPointArrowView, itemPointCompanyView, itemPointNameView);
    }
    // getResourceName gives the package:type/entry form, which the exception message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
