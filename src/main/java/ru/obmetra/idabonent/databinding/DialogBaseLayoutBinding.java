/*
 * Wraps the root LinearLayout of the dialog_base_layout resource together with its close and
 * reject MaterialButtons, ImageView and message TextView as final, non-null fields. Both inflate
 * overloads end in bind, which looks each child up by id and calls the constructor only when all
 * four are found, so an object built this way never holds a null view.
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

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class DialogBaseLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton dialogButtonClose;

  @NonNull
  public final MaterialButton dialogButtonReject;

  @NonNull
  public final ImageView dialogImageView;

  @NonNull
  public final TextView dialogMessage;

  public DialogBaseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dialogButtonClose, @NonNull MaterialButton dialogButtonReject,
      @NonNull ImageView dialogImageView, @NonNull TextView dialogMessage) {
    this.rootView = rootView;
    this.dialogButtonClose = dialogButtonClose;
    this.dialogButtonReject = dialogButtonReject;
    this.dialogImageView = dialogImageView;
    this.dialogMessage = dialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself if asked; passing true needs a non-null parent.
   */
  @NonNull
  public static DialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If the close button is found but the reject button is not, id still holds
    // R.id.dialog_button_reject at the break, so the message names that view and the last two
    // lookups never run.
    missingId: {
      id = R.id.dialog_button_close;
      MaterialButton dialogButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonClose == null) {
        break missingId;
      }

      id = R.id.dialog_button_reject;
      MaterialButton dialogButtonReject = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonReject == null) {
        break missingId;
      }

      id = R.id.dialog_image_view;
      ImageView dialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (dialogImageView == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException
      // is thrown here.
      return new DialogBaseLayoutBinding((LinearLayout) rootView, dialogButtonClose,
          dialogButtonReject, dialogImageView, dialogMessage);
    }
    // getResourceName maps the int id back to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
