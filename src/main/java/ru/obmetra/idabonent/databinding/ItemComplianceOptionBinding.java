/*
 * Wraps the item_compliance_option layout, a LinearLayout row with a checkbox and a text label, in
 * an object holding typed references to both. Inflating always goes through bind. bind locates the
 * checkbox and then the label by ID, and fails with the missing ID's resource name if either is
 * absent.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemComplianceOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox complianceDescriptionItemCheckbox;

  @NonNull
  public final TextView complianceOptionItemText;

  public ItemComplianceOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox complianceDescriptionItemCheckbox,
      @NonNull TextView complianceOptionItemText) {
    this.rootView = rootView;
    this.complianceDescriptionItemCheckbox = complianceDescriptionItemCheckbox;
    this.complianceOptionItemText = complianceOptionItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplianceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplianceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout parameters
    // from parent without adding it. addView then attaches only when asked.
    View root = inflater.inflate(R.layout.item_compliance_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplianceOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compliance_description_item_checkbox;
      // Typed as AppCompatCheckBox, so the view with this ID in the layout must be that class or a
      // subclass for the assignment to succeed.
      AppCompatCheckBox complianceDescriptionItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (complianceDescriptionItemCheckbox == null) {
        break missingId;
      }

      id = R.id.compliance_option_item_text;
      TextView complianceOptionItemText = ViewBindings.findChildViewById(rootView, id);
      if (complianceOptionItemText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root cast to LinearLayout throws
      // ClassCastException if the layout root is another type.
      return new ItemComplianceOptionBinding((LinearLayout) rootView,
          complianceDescriptionItemCheckbox, complianceOptionItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
