/*
 * Gives typed access to the item_base_edit_view layout: a LinearLayout root with a TextView label
 * and an AppCompatEditText value. inflate builds the tree from the layout resource, optionally
 * adds it to a parent, and hands off to bind. bind resolves both children by id and throws
 * NullPointerException with the resource name of the first one that is absent.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

/**
 * Holds the label and the editable value of item_base_edit_view. Each is non-null once bind
 * succeeds.
 */
public final class ItemBaseEditViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fieldBaseName;

  @NonNull
  public final AppCompatEditText fieldBaseValue;

  public ItemBaseEditViewBinding(@NonNull LinearLayout rootView, @NonNull TextView fieldBaseName,
      @NonNull AppCompatEditText fieldBaseValue) {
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
  public static ItemBaseEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_base_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseEditViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.field_base_name;
      TextView fieldBaseName = ViewBindings.findChildViewById(rootView, id);
      if (fieldBaseName == null) {
        break missingId;
      }

      id = R.id.field_base_value;
      // The result is cast to AppCompatEditText on assignment. A view of another class under this
      // id throws ClassCastException rather than reaching the missing-id error.
      AppCompatEditText fieldBaseValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldBaseValue == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout.
      return new ItemBaseEditViewBinding((LinearLayout) rootView, fieldBaseName, fieldBaseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
