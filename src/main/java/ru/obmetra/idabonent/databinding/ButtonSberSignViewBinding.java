/*
 * Wraps the sign button layout button_sber_sign_view and exposes only its root LinearLayout. Both
 * inflate overloads end in bind, which null-checks and casts the root, since there are no children
 * to find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obmetra.idabonent.R;

public final class ButtonSberSignViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ButtonSberSignViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSberSignViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSberSignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate takes the parent for layout params only; when attachToParent is true the root is
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.button_sber_sign_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSberSignViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ButtonSberSignViewBinding((LinearLayout) rootView);
  }
}
