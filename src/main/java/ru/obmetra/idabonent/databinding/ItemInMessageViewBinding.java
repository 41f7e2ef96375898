/*
 * Gives typed access to the views of an incoming-message item layout whose root is a
 * ConstraintLayout: a content container, a date, a header, an image and a text view. Both inflate
 * overloads inflate the layout and pass the new root to bind. bind looks up each child by id and
 * builds the holder, and it can also be called on a view already inflated from this layout. A
 * holder is only built once all five children are found, so none of its view fields is null.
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

public final class ItemInMessageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemMessageOfficerContentView;

  @NonNull
  public final TextView itemMessageOfficerDate;

  @NonNull
  public final TextView itemMessageOfficerHeader;

  @NonNull
  public final RoundedImageView itemMessageOfficerImage;

  @NonNull
  public final TextView itemMessageOfficerText;

  /**
   * Stores views that bind has already found. The constructor does no lookups or checks of its
   * own.
   */
  public ItemInMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemMessageOfficerContentView,
      @NonNull TextView itemMessageOfficerDate, @NonNull TextView itemMessageOfficerHeader,
      @NonNull RoundedImageView itemMessageOfficerImage, @NonNull TextView itemMessageOfficerText) {
    this.rootView = rootView;
    this.itemMessageOfficerContentView = itemMessageOfficerContentView;
    this.itemMessageOfficerDate = itemMessageOfficerDate;
    this.itemMessageOfficerHeader = itemMessageOfficerHeader;
    this.itemMessageOfficerImage = itemMessageOfficerImage;
    this.itemMessageOfficerText = itemMessageOfficerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the inflater can use it to
    // build the root's layout params while adding stays under this method's control. If
    // attachToParent is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_in_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInMessageViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. For example, if the header is absent, the content view and date are found first, id
    // ends as R.id.item_message_officer_header, and that id is the one reported.
    missingId: {
      id = R.id.item_message_officer_content_view;
      LinearLayout itemMessageOfficerContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageOfficerContentView == null) {
        break missingId;
      }

      id = R.id.item_message_officer_date;
      TextView itemMessageOfficerDate = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageOfficerDate == null) {
        break missingId;
      }

      id = R.id.item_message_officer_header;
      TextView itemMessageOfficerHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageOfficerHeader == null) {
        break missingId;
      }

      id = R.id.item_message_officer_image;
      RoundedImageView itemMessageOfficerImage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageOfficerImage == null) {
        break missingId;
      }

      id = R.id.item_message_officer_text;
      TextView itemMessageOfficerText = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageOfficerText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, for example
      // when bind is given a view from another layout.
      return new ItemInMessageViewBinding((ConstraintLayout) rootView,
          itemMessageOfficerContentView, itemMessageOfficerDate, itemMessageOfficerHeader,
          itemMessageOfficerImage, itemMessageOfficerText);
    }
    // getResourceName returns the full package:type/entry form, so the message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
