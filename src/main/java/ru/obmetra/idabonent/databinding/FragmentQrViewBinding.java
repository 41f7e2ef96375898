/*
 * Binds the QR layout, whose root is a LinearLayout, with a close button, an image view and two
 * instruction text views. Both inflate methods pass the inflated root to bind. bind checks the
 * four ids in order and throws on the first missing one; otherwise it returns an instance with
 * every field set.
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

public final class FragmentQrViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton qrCloseActionView;

  @NonNull
  public final ImageView sharingImageView;

  @NonNull
  public final TextView tvInstructionScan;

  @NonNull
  public final TextView tvInstructionWait;

  /**
   * Stores the given references unchecked. Only bind guarantees that they were all found.
   */
  public FragmentQrViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton qrCloseActionView, @NonNull ImageView sharingImageView,
      @NonNull TextView tvInstructionScan, @NonNull TextView tvInstructionWait) {
    this.rootView = rootView;
    this.qrCloseActionView = qrCloseActionView;
    this.sharingImageView = sharingImageView;
    this.tvInstructionScan = tvInstructionScan;
    this.tvInstructionWait = tvInstructionWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself. Attaching, when requested, is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qr_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error lines with id still naming the missing view. The
    // instance is built only when all four views are found.
    missingId: {
      id = R.id.qr_close_action_view;
      MaterialButton qrCloseActionView = ViewBindings.findChildViewById(rootView, id);
      if (qrCloseActionView == null) {
        break missingId;
      }

      id = R.id.sharing_image_view;
      ImageView sharingImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharingImageView == null) {
        break missingId;
      }

      id = R.id.tv_instruction_scan;
      TextView tvInstructionScan = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionScan == null) {
        break missingId;
      }

      id = R.id.tv_instruction_wait;
      TextView tvInstructionWait = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionWait == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentQrViewBinding((LinearLayout) rootView, qrCloseActionView, sharingImageView,
          tvInstructionScan, tvInstructionWait);
    }
    // The id becomes a readable name for the exception message, such as
    // package:id/tv_instruction_wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
