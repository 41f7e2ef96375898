/*
 * Turns the item_base_filter_view layout into a holder of typed view references. The layout is a
 * ConstraintLayout root with a check icon, a divider, a rounded image and a text label. Both
 * inflate overloads build the view tree and pass it to bind. bind finds every child by ID and
 * constructs the holder only when all four exist; otherwise it throws with the first absent ID.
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

import com.makeramen.roundedimageview.RoundedImageView;

import ru.obmetra.idabonent.R;

public final class ItemBaseFilterViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemBaseFilterCheckImageView;

  @NonNull
  public final View itemBaseFilterDividerView;

  @NonNull
  public final RoundedImageView itemBaseFilterImageView;

  @NonNull
  public final TextView itemBaseFilterTextView;

  public ItemBaseFilterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemBaseFilterCheckImageView, @NonNull View itemBaseFilterDividerView,
      @NonNull RoundedImageView itemBaseFilterImageView, @NonNull TextView itemBaseFilterTextView) {
    this.rootView = rootView;
    this.itemBaseFilterCheckImageView = itemBaseFilterCheckImageView;
    this.itemBaseFilterDividerView = itemBaseFilterDividerView;
    this.itemBaseFilterImageView = itemBaseFilterImageView;
    this.itemBaseFilterTextView = itemBaseFilterTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only lends its layout parameters. The addView below
    // does the attaching, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_base_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view in this
    // order. For example, with the check image found but the divider missing, id ends as
    // item_base_filter_divider_view and the last two lookups are skipped.
    missingId: {
      id = R.id.item_base_filter_check_image_view;
      ImageView itemBaseFilterCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemBaseFilterCheckImageView == null) {
        break missingId;
      }

      id = R.id.item_base_filter_divider_view;
      View itemBaseFilterDividerView = ViewBindings.findChildViewById(rootView, id);
      if (itemBaseFilterDividerView == null) {
        break missingId;
      }

      id = R.id.item_base_filter_image_view;
      RoundedImageView itemBaseFilterImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemBaseFilterImageView == null) {
        break missingId;
      }

      id = R.id.item_base_filter_text_view;
      TextView itemBaseFilterTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemBaseFilterTextView == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root fails here with
      // ClassCastException instead of the missing-ID error.
      return new ItemBaseFilterViewBinding((ConstraintLayout) rootView, itemBaseFilterCheckImageView,
          itemBaseFilterDividerView, itemBaseFilterImageView, itemBaseFilterTextView);
    }
    // Resolves the integer ID to its package-qualified resource name so the message shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
