/*
 * Holds the root ConstraintLayout of dialog_logout_layout and five of its children: an ImageView,
 * the mbAllow and mbDisallow buttons, and two TextViews. Instances come from bind, either directly
 * or through the inflate overloads; bind checks the five ids one after another and constructs only
 * when all resolve, otherwise it throws with the name of the first absent view.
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

public final class DialogLogoutLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogImageView;

  @NonNull
  public final MaterialButton mbAllow;

  @NonNull
  public final MaterialButton mbDisallow;

  @NonNull
  public final TextView tvDialogMessageAction;

  @NonNull
  public final TextView tvDialogMessageDescription;

  /**
   * Stores the references without validation, so the non-null guarantee holds only for objects
   * built by bind.
   */
  public DialogLogoutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogImageView, @NonNull MaterialButton mbAllow,
      @NonNull MaterialButton mbDisallow, @NonNull TextView tvDialogMessageAction,
      @NonNull TextView tvDialogMessageDescription) {
    this.rootView = rootView;
    this.ivDialogImageView = ivDialogImageView;
    this.mbAllow = mbAllow;
    this.mbDisallow = mbDisallow;
    this.tvDialogMessageAction = tvDialogMessageAction;
    this.tvDialogMessageDescription = tvDialogMessageDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is called with attachToParent false even when attaching, because inflating
   * with true would return the parent rather than the layout root; the root is then added by hand.
   */
  @NonNull
  public static DialogLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_logout_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Five ids are checked in field order; a layout that has both buttons but no
    // tvDialogMessageAction breaks on the fourth check and never looks up
    // tvDialogMessageDescription.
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

      id = R.id.mbDisallow;
      MaterialButton mbDisallow = ViewBindings.findChildViewById(rootView, id);
      if (mbDisallow == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageAction;
      TextView tvDialogMessageAction = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageAction == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageDescription;
      TextView tvDialogMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageDescription == null) {
        break missingId;
      }

      // Cast requires a ConstraintLayout root; anything else throws ClassCastException.
      return new DialogLogoutLayoutBinding((ConstraintLayout) rootView, ivDialogImageView, mbAllow,
          mbDisallow, tvDialogMessageAction, tvDialogMessageDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
