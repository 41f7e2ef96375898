/*
 * Gives typed access to the name and phone labels of the item_contact_view layout, whose root is a
 * LinearLayout. inflate builds the tree and delegates to bind, which throws naming the absent ID
 * unless both labels are present.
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

public final class ItemContactViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemContactName;

  @NonNull
  public final TextView itemContactPhone;

  public ItemContactViewBinding(@NonNull LinearLayout rootView, @NonNull TextView itemContactName,
      @NonNull TextView itemContactPhone) {
    this.rootView = rootView;
    this.itemContactName = itemContactName;
    this.itemContactPhone = itemContactPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the explicit addView below is the only way the root joins parent.
    View root = inflater.inflate(R.layout.item_contact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactViewBinding bind(@NonNull View rootView) {
    int id;
    // If the name label is missing, the phone lookup never runs. The error then names
    // item_contact_name even when both views are missing.
    missingId: {
      id = R.id.item_contact_name;
      TextView itemContactName = ViewBindings.findChildViewById(rootView, id);
      if (itemContactName == null) {
        break missingId;
      }

      id = R.id.item_contact_phone;
      TextView itemContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemContactPhone == null) {
        break missingId;
      }

      return new ItemContactViewBinding((LinearLayout) rootView, itemContactName, itemContactPhone);
    }
    // id still holds the failing lookup's ID here, since each break happens right after that ID is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
