/*
 * Gives typed access to the root LinearLayout of dialog_qr_code_sharing_view, one MaterialButton
 * and two ImageViews. inflate builds the view tree and passes it to bind, and bind fills all three
 * fields only after finding every child by id, throwing otherwise.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class DialogQrCodeSharingViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton sharingActionView;

  @NonNull
  public final ImageView sharingCloseView;

  @NonNull
  public final ImageView sharingImageView;

  public DialogQrCodeSharingViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton sharingActionView, @NonNull ImageView sharingCloseView,
      @NonNull ImageView sharingImageView) {
    this.rootView = rootView;
    this.sharingActionView = sharingActionView;
    this.sharingCloseView = sharingCloseView;
    this.sharingImageView = sharingImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeSharingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only contributes layout parameters during inflation; when attachToParent is true
   * the root is added to it afterwards, so parent must then be non-null.
   */
  @NonNull
  public static DialogQrCodeSharingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qr_code_sharing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeSharingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run action, close, image; e.g. a view tree holding the button and close image but no
    // sharing_image_view breaks on the third check with id set to R.id.sharing_image_view.
    missingId: {
      id = R.id.sharing_action_view;
      MaterialButton sharingActionView = ViewBindings.findChildViewById(rootView, id);
      if (sharingActionView == null) {
        break missingId;
      }

      id = R.id.sharing_close_view;
      ImageView sharingCloseView = ViewBindings.findChildViewById(rootView, id);
      if (sharingCloseView == null) {
        break missingId;
      }

      id = R.id.sharing_image_view;
      ImageView sharingImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharingImageView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise this cast throws ClassCastException.
      return new DialogQrCodeSharingViewBinding((LinearLayout) rootView, sharingActionView,
          sharingCloseView, sharingImageView);
    }
    // The resource name of the failing id is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
