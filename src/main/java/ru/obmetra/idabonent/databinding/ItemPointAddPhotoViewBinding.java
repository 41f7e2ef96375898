/*
 * Gives typed access to an add-photo item layout with a LinearLayout root: an image, a label, an
 * AppCompatTextView text and a MaterialCardView value view. inflate creates the layout and hands
 * its root to bind. bind resolves the four children in order, and builds the holder only when all
 * are present. Otherwise it throws a NullPointerException that names the first missing id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class ItemPointAddPhotoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemAddImageView;

  @NonNull
  public final TextView itemAddLabelView;

  @NonNull
  public final AppCompatTextView itemAddTextView;

  @NonNull
  public final MaterialCardView itemAddValueView;

  /**
   * Takes the four child views found by bind and stores them unchanged.
   */
  public ItemPointAddPhotoViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemAddImageView, @NonNull TextView itemAddLabelView,
      @NonNull AppCompatTextView itemAddTextView,
      @NonNull MaterialCardView itemAddValueView) {
    this.rootView = rootView;
    this.itemAddImageView = itemAddImageView;
    this.itemAddLabelView = itemAddLabelView;
    this.itemAddTextView = itemAddTextView;
    this.itemAddValueView = itemAddValueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointAddPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointAddPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params even though attaching waits for the next
    // step. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_point_add_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointAddPhotoViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // id tracks the view being looked up. If the card view is missing, the image, label and text
    // are found first, and id stays R.id.item_add_value_view when the break leaves the block.
    missingId: {
      id = R.id.item_add_image_view;
      ImageView itemAddImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddImageView == null) {
        break missingId;
      }

      id = R.id.item_add_label_view;
      TextView itemAddLabelView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddLabelView == null) {
        break missingId;
      }

      id = R.id.item_add_text_view;
      // Found only if the child with this id is an AppCompatTextView or a subclass; a view of
      // another type makes the assignment throw ClassCastException.
      AppCompatTextView itemAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddTextView == null) {
        break missingId;
      }

      id = R.id.item_add_value_view;
      MaterialCardView itemAddValueView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddValueView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPointAddPhotoViewBinding((LinearLayout) rootView, itemAddImageView,
          itemAddLabelView, itemAddTextView, itemAddValueView);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
