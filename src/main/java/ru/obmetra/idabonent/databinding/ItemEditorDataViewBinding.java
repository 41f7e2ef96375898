/*
 * Binds the item_editor_data_view layout, whose root is itself a TextView with no children to look
 * up. bind only checks for null and casts, so the binding is simply a typed handle to that single
 * label.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obmetra.idabonent.R;

public final class ItemEditorDataViewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemEditorDataViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_editor_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorDataViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The null check is explicit because there is no child lookup that would otherwise fail on a
      // null root.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    return new ItemEditorDataViewBinding((TextView) rootView);
  }
}
