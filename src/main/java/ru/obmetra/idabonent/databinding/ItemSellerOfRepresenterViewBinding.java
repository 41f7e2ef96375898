/*
 * Binds the seller row layout: an edit icon, a name text view and a phone text view inside a
 * ConstraintLayout root. The inflate overloads build the root from the layout resource and pass it
 * to bind, which finds the three child views and throws if any is absent. The root is exposed
 * twice, as rootView and as createOrderFields, and both point at the same object.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemSellerOfRepresenterViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind sets this to the root view, not to a child found by lookup, so changes made through it
   * also affect what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout createOrderFields;

  @NonNull
  public final ImageView sellerOfRepresenterEditIconView;

  @NonNull
  public final TextView sellerOfRepresenterNameView;

  @NonNull
  public final TextView sellerOfRepresenterPhoneView;

  public ItemSellerOfRepresenterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout createOrderFields,
      @NonNull ImageView sellerOfRepresenterEditIconView,
      @NonNull TextView sellerOfRepresenterNameView,
      @NonNull TextView sellerOfRepresenterPhoneView) {
    this.rootView = rootView;
    this.createOrderFields = createOrderFields;
    this.sellerOfRepresenterEditIconView = sellerOfRepresenterEditIconView;
    this.sellerOfRepresenterNameView = sellerOfRepresenterNameView;
    this.sellerOfRepresenterPhoneView = sellerOfRepresenterPhoneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerOfRepresenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The row is inflated detached and then added, so
   * the returned binding is rooted at the row, not at parent.
   */
  @NonNull
  public static ItemSellerOfRepresenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_seller_of_representer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerOfRepresenterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no missing-id check covers it. A root that is
      // not a ConstraintLayout fails here with ClassCastException before any lookup.
      ConstraintLayout createOrderFields = (ConstraintLayout) rootView;

      id = R.id.seller_of_representer_edit_icon_view;
      ImageView sellerOfRepresenterEditIconView = ViewBindings.findChildViewById(rootView, id);
      if (sellerOfRepresenterEditIconView == null) {
        break missingId;
      }

      id = R.id.seller_of_representer_name_view;
      TextView sellerOfRepresenterNameView = ViewBindings.findChildViewById(rootView, id);
      if (sellerOfRepresenterNameView == null) {
        break missingId;
      }

      id = R.id.seller_of_representer_phone_view;
      TextView sellerOfRepresenterPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (sellerOfRepresenterPhoneView == null) {
        break missingId;
      }

      return new ItemSellerOfRepresenterViewBinding((ConstraintLayout) rootView, createOrderFields,
          sellerOfRepresenterEditIconView, sellerOfRepresenterNameView,
          sellerOfRepresenterPhoneView);
    }
    // id holds the last id tried, which is the one not found, because each successful lookup is
    // followed by assigning the next id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
