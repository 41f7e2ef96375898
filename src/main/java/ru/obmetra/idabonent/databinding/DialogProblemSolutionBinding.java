/*
 * Exposes the root ConstraintLayout of dialog_problem_solution and its ImageView, negative and
 * positive MaterialButtons and description TextView as final fields. Both inflate overloads finish
 * in bind, which finds each child by id and either returns a fully populated object or throws, so
 * callers never see a partial set of views.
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

public final class DialogProblemSolutionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogImageView;

  @NonNull
  public final MaterialButton mbNegative;

  @NonNull
  public final MaterialButton mbPositive;

  @NonNull
  public final TextView tvDialogMessageDescription;

  public DialogProblemSolutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogImageView, @NonNull MaterialButton mbNegative,
      @NonNull MaterialButton mbPositive, @NonNull TextView tvDialogMessageDescription) {
    this.rootView = rootView;
    this.ivDialogImageView = ivDialogImageView;
    this.mbNegative = mbNegative;
    this.mbPositive = mbPositive;
    this.tvDialogMessageDescription = tvDialogMessageDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProblemSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout parameters are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProblemSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root; attaching, if requested, is
    // done separately just below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_problem_solution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProblemSolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before every lookup; for a layout missing only mbPositive, the image and
    // mbNegative checks pass and the exception reports the name of R.id.mbPositive.
    missingId: {
      id = R.id.ivDialogImageView;
      ImageView ivDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogImageView == null) {
        break missingId;
      }

      id = R.id.mbNegative;
      MaterialButton mbNegative = ViewBindings.findChildViewById(rootView, id);
      if (mbNegative == null) {
        break missingId;
      }

      id = R.id.mbPositive;
      MaterialButton mbPositive = ViewBindings.findChildViewById(rootView, id);
      if (mbPositive == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageDescription;
      TextView tvDialogMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageDescription == null) {
        break missingId;
      }

      // ClassCastException here if the root of the given view is not a ConstraintLayout.
      return new DialogProblemSolutionBinding((ConstraintLayout) rootView, ivDialogImageView,
          mbNegative, mbPositive, tvDialogMessageDescription);
    }
    // Resolves the int id to its resource name, so the thrown message names the view instead of
    // showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
