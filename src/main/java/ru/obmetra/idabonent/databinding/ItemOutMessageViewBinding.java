/*
 * Gives typed access to an outgoing-message item layout with a ConstraintLayout root: the content
 * container plus the user's date, header, image and text views. The inflate overloads inflate the
 * layout and always finish in bind. bind finds each child by id and returns a holder only if all
 * five exist; otherwise it throws, naming the first child it could not find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.obmetra.idabonent.R;

public final class ItemOutMessageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemMessageContentView;

  @NonNull
  public final TextView itemMessageUserDate;

  @NonNull
  public final TextView itemMessageUserHeader;

  @NonNull
  public final RoundedImageView itemMessageUserImage;

  @NonNull
  public final TextView itemMessageUserText;

  /**
   * Assigns the views that bind located, without any checks of its own.
   */
  public ItemOutMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemMessageContentView,
      @NonNull TextView itemMessageUserDate, @NonNull TextView itemMessageUserHeader,
      @NonNull RoundedImageView itemMessageUserImage, @NonNull TextView itemMessageUserText) {
    this.rootView = rootView;
    this.itemMessageContentView = itemMessageContentView;
    this.itemMessageUserDate = itemMessageUserDate;
    this.itemMessageUserHeader = itemMessageUserHeader;
    this.itemMessageUserImage = itemMessageUserImage;
    this.itemMessageUserText = itemMessageUserText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the inflater's caller logic: the inflater gets attach false, and
    // addView runs only on request. A request to attach with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_out_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutMessageViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Each id is stored before its lookup, so a break reports the right view. If only the text
    // view is missing, the first four are found and id ends as R.id.item_message_user_text.
    missingId: {
      id = R.id.item_message_content_view;
      LinearLayout itemMessageContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageContentView == null) {
        break missingId;
      }

      id = R.id.item_message_user_date;
      TextView itemMessageUserDate = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageUserDate == null) {
        break missingId;
      }

      id = R.id.item_message_user_header;
      TextView itemMessageUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageUserHeader == null) {
        break missingId;
      }

      id = R.id.item_message_user_image;
      RoundedImageView itemMessageUserImage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageUserImage == null) {
        break missingId;
      }

      id = R.id.item_message_user_text;
      TextView itemMessageUserText = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageUserText == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout.
      return new ItemOutMessageViewBinding((ConstraintLayout) rootView, itemMessageContentView,
          itemMessageUserDate, itemMessageUserHeader, itemMessageUserImage, itemMessageUserText);
    }
    // The package:type/entry name from getResources makes the exception say which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
