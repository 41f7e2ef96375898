/*
 * Holds typed references to the two labels of the item_base_text_view layout, whose root is a
 * LinearLayout. inflate creates the tree and passes it to bind, which requires both labels to be
 * found before it constructs the holder.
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

public final class ItemBaseTextViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fieldBaseName;

  @NonNull
  public final TextView fieldBaseValue;

  public ItemBaseTextViewBinding(@NonNull LinearLayout rootView, @NonNull TextView fieldBaseName,
      @NonNull TextView fieldBaseValue) {
    this.rootView = rootView;
    this.fieldBaseName = fieldBaseName;
    this.fieldBaseValue = fieldBaseValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_base_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseTextViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name first, then value. The first one missing breaks out with id still set to
    // it, so if both are absent only field_base_name is reported.
    missingId: {
      id = R.id.field_base_name;
      TextView fieldBaseName = ViewBindings.findChildViewById(rootView, id);
      if (fieldBaseName == null) {
        break missingId;
      }

      id = R.id.field_base_value;
      TextView fieldBaseValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldBaseValue == null) {
        break missingId;
      }

      return new ItemBaseTextViewBinding((LinearLayout) rootView, fieldBaseName, fieldBaseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so callers catching by type must expect that class rather
    // than an inflation-specific error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
