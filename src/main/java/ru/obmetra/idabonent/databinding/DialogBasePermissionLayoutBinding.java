/*
 * Wraps the root ConstraintLayout of dialog_base_permission_layout with its allow and disallow
 * MaterialButtons and caption TextView, exposed as final fields. Callers go through inflate or
 * bind; inflate only creates the view tree and defers to bind, which resolves the three children
 * by id and builds the object only when none is absent, so getRoot and every field are non-null
 * afterwards.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class DialogBasePermissionLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dialogBasePermissionActionAllow;

  @NonNull
  public final MaterialButton dialogBasePermissionActionDisallow;

  @NonNull
  public final TextView dialogBasePermissionCaption;

  /**
   * Takes the views as given with no checks; only bind enforces that each was found.
   */
  public DialogBasePermissionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dialogBasePermissionActionAllow,
      @NonNull MaterialButton dialogBasePermissionActionDisallow,
      @NonNull TextView dialogBasePermissionCaption) {
    this.rootView = rootView;
    this.dialogBasePermissionActionAllow = dialogBasePermissionActionAllow;
    this.dialogBasePermissionActionDisallow = dialogBasePermissionActionDisallow;
    this.dialogBasePermissionCaption = dialogBasePermissionCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasePermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasePermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_permission_layout, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater so bind always receives the layout's
      // own root view; parent must be non-null in this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasePermissionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run allow, disallow, caption; e.g. with both buttons present and the caption absent,
    // id ends as R.id.dialog_base_permission_caption and the exception reports it.
    missingId: {
      id = R.id.dialog_base_permission_action_allow;
      MaterialButton dialogBasePermissionActionAllow = ViewBindings.findChildViewById(rootView, id);
      if (dialogBasePermissionActionAllow == null) {
        break missingId;
      }

      id = R.id.dialog_base_permission_action_disallow;
      MaterialButton dialogBasePermissionActionDisallow = ViewBindings.findChildViewById(rootView, id);
      if (dialogBasePermissionActionDisallow == null) {
        break missingId;
      }

      id = R.id.dialog_base_permission_caption;
      TextView dialogBasePermissionCaption = ViewBindings.findChildViewById(rootView, id);
      if (dialogBasePermissionCaption == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new DialogBasePermissionLayoutBinding((ConstraintLayout) rootView,
          dialogBasePermissionActionAllow, dialogBasePermissionActionDisallow,
          dialogBasePermissionCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
