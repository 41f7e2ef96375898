/*
 * Gives typed access to a point phone item layout with a LinearLayout root, a label and a
 * CompoundInputPhoneView. inflate creates the layout and passes its root to bind. bind looks up
 * the label and then the phone view, and throws, naming the missing one, if either is absent.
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
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class ItemPointPhoneViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemPhoneLabelView;

  @NonNull
  public final CompoundInputPhoneView itemPhoneView;

  /**
   * Holds the root, the label and the phone input that bind found.
   */
  public ItemPointPhoneViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemPhoneLabelView, @NonNull CompoundInputPhoneView itemPhoneView) {
    this.rootView = rootView;
    this.itemPhoneLabelView = itemPhoneLabelView;
    this.itemPhoneView = itemPhoneView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointPhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is needed when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_point_phone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointPhoneViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // If the label is missing, id remains R.id.item_phone_label_view and the phone view is never
    // looked up. If only the phone view is missing, id is R.id.item_phone_view.
    missingId: {
      id = R.id.item_phone_label_view;
      TextView itemPhoneLabelView = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoneLabelView == null) {
        break missingId;
      }

      id = R.id.item_phone_view;
      CompoundInputPhoneView itemPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoneView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemPointPhoneViewBinding((LinearLayout) rootView, itemPhoneLabelView,
          itemPhoneView);
    }
    // The missing id is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
