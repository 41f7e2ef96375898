/*
 * Binds the root ConstraintLayout of dialog_rate_us to its negative and positive MaterialButtons,
 * a RatingBarSvg and a description TextView. The inflate overloads and bind form one path that
 * ends in the constructor, and bind reaches it only when every child id resolves, so each field is
 * non-null once bind returns.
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
import ru.obmetra.idabonent.presentation.base.view.rateus.RatingBarSvg;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton mbNegative;

  @NonNull
  public final MaterialButton mbPositive;

  /**
   * If the view with id rbRating is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RatingBarSvg rbRating;

  @NonNull
  public final TextView tvDialogMessageDescription;

  public DialogRateUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton mbNegative, @NonNull MaterialButton mbPositive,
      @NonNull RatingBarSvg rbRating, @NonNull TextView tvDialogMessageDescription) {
    this.rootView = rootView;
    this.mbNegative = mbNegative;
    this.mbPositive = mbPositive;
    this.rbRating = rbRating;
    this.tvDialogMessageDescription = tvDialogMessageDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only shapes the root's layout parameters during inflation; attaching is a
   * separate step that needs a non-null parent.
   */
  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A layout with both buttons but no rbRating view stops at the third check, so the exception
    // names R.id.rbRating and the description is not looked up.
    missingId: {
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

      id = R.id.rbRating;
      RatingBarSvg rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.tvDialogMessageDescription;
      TextView tvDialogMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageDescription == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new DialogRateUsBinding((ConstraintLayout) rootView, mbNegative, mbPositive, rbRating,
          tvDialogMessageDescription);
    }
    // Converts the id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
