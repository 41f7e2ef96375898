/*
 * Binds the root ConstraintLayout of dialog_error_with_description_layout to an ImageView, a
 * single MaterialButton and two TextViews, the description and the title. inflate creates the view
 * tree and hands it to bind, which can also be used on its own for a view inflated elsewhere; bind
 * resolves all four children before constructing, so no field of a bound object is null.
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

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class DialogErrorWithDescriptionLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogImageView;

  @NonNull
  public final MaterialButton mbAllow;

  @NonNull
  public final TextView tvDialogMessageDescription;

  @NonNull
  public final TextView tvDialogMessageTitle;

  public DialogErrorWithDescriptionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogImageView, @NonNull MaterialButton mbAllow,
      @NonNull TextView tvDialogMessageDescription, @NonNull TextView tvDialogMessageTitle) {
    this.rootView = rootView;
    this.ivDialogImageView = ivDialogImageView;
    this.mbAllow = mbAllow;
    this.tvDialogMessageDescription = tvDialogMessageDescription;
    this.tvDialogMessageTitle = tvDialogMessageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorWithDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorWithDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout parameters; attaching
    // happens below so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_error_with_description_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorWithDescriptionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is image, button, description, title; a view lacking only tvDialogMessageTitle passes
    // three checks and breaks with id set to R.id.tvDialogMessageTitle.
    missingId: {
      id = R.id.ivDialogImageView;
      ImageView ivDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogImageView == null) {
        break missingId;
      }

      id = R.id.mbAllow;
      MaterialButton mbAllow = ViewBindings.findChildViewById(rootView, id);
      if (mbAllow == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageDescription;
      TextView tvDialogMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageDescription == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageTitle;
      TextView tvDialogMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageTitle == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new DialogErrorWithDescriptionLayoutBinding((ConstraintLayout) rootView,
          ivDialogImageView, mbAllow, tvDialogMessageDescription, tvDialogMessageTitle);
    }
    // The int id is turned into its resource name so the NullPointerException message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
