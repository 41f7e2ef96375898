/*
 * Binds the step_missing_data_item_sex layout, whose root is itself a TextView and which has no
 * child views to look up, so the binding holds only that root.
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

public final class StepMissingDataItemSexBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public StepMissingDataItemSexBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StepMissingDataItemSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepMissingDataItemSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_missing_data_item_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is searched here: the given view is the whole binding and must be a TextView.
   */
  @NonNull
  public static StepMissingDataItemSexBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is rootView, instead of
    // surfacing later as a failed cast or use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other kind of view.
    return new StepMissingDataItemSexBinding((TextView) rootView);
  }
}
