/*
 * Holds the root ConstraintLayout of dialog_review_layout with its later and rate MaterialButtons
 * and its caption and message TextViews. The inflate overloads only create the tree and optionally
 * attach it, leaving all lookups to bind; bind checks the four ids in turn and builds the object
 * only when each is present, otherwise throwing with the first absent view's name.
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

public final class DialogReviewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dialogReviewActionLater;

  @NonNull
  public final MaterialButton dialogReviewActionRate;

  @NonNull
  public final TextView dialogReviewCaption;

  @NonNull
  public final TextView dialogReviewMessage;

  /**
   * No checks happen here; the non-null guarantee comes from bind calling this only after every
   * lookup succeeded.
   */
  public DialogReviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dialogReviewActionLater,
      @NonNull MaterialButton dialogReviewActionRate, @NonNull TextView dialogReviewCaption,
      @NonNull TextView dialogReviewMessage) {
    this.rootView = rootView;
    this.dialogReviewActionLater = dialogReviewActionLater;
    this.dialogReviewActionRate = dialogReviewActionRate;
    this.dialogReviewCaption = dialogReviewCaption;
    this.dialogReviewMessage = dialogReviewMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root rather than parent, which is the view bind
    // must receive; parent, when present, only supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_review_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If only dialog_review_message is absent, three checks pass, id is left at
    // R.id.dialog_review_message, and the break leads to the throw below.
    missingId: {
      id = R.id.dialog_review_action_later;
      MaterialButton dialogReviewActionLater = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewActionLater == null) {
        break missingId;
      }

      id = R.id.dialog_review_action_rate;
      MaterialButton dialogReviewActionRate = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewActionRate == null) {
        break missingId;
      }

      id = R.id.dialog_review_caption;
      TextView dialogReviewCaption = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewCaption == null) {
        break missingId;
      }

      id = R.id.dialog_review_message;
      TextView dialogReviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the view is not a ConstraintLayout.
      return new DialogReviewLayoutBinding((ConstraintLayout) rootView, dialogReviewActionLater,
          dialogReviewActionRate, dialogReviewCaption, dialogReviewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
