/*
 * Binds a LinearLayout button layout holding an ImageView and a TextView. The inflate overloads
 * build the tree from button_mobile_sign's sibling layout button_gosuslugi_sign_view and delegate
 * to bind. bind looks up imageView first and textView3 second, and fails with a
 * NullPointerException naming the first id it cannot find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ButtonGosuslugiSignViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView3;

  public ButtonGosuslugiSignViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGosuslugiSignViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonGosuslugiSignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here. The root is added to it
    // afterwards if attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.button_gosuslugi_sign_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGosuslugiSignViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The lookups run in a fixed order, so if both children are absent the message names imageView
    // only, because textView3 is never looked up.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Only reached when both children exist; a root that is not a LinearLayout makes the cast
      // throw ClassCastException.
      return new ButtonGosuslugiSignViewBinding((LinearLayout) rootView, imageView, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
