/*
 * Resolves the views of the system message item into final fields: a header text, a
 * RoundedImageView and a message text under a LinearLayout root. inflate creates the item from its
 * layout and calls bind. bind searches for the three children in the order header, image, message,
 * returns a binding only when all are present, and throws otherwise.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.obmetra.idabonent.R;

public final class ItemSystemMessageViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemSystemHeaderView;

  /**
   * Typed as RoundedImageView, so the layout must declare that class for this id, or the
   * assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView itemSystemImageView;

  @NonNull
  public final TextView itemSystemMessageView;

  public ItemSystemMessageViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSystemHeaderView, @NonNull RoundedImageView itemSystemImageView,
      @NonNull TextView itemSystemMessageView) {
    this.rootView = rootView;
    this.itemSystemHeaderView = itemSystemHeaderView;
    this.itemSystemImageView = itemSystemImageView;
    this.itemSystemMessageView = itemSystemMessageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the item is returned unattached and the caller adds it; with true,
   * parent must not be null.
   */
  @NonNull
  public static ItemSystemMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_system_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemMessageViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_system_header_view;
      TextView itemSystemHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemHeaderView == null) {
        break missingId;
      }

      id = R.id.item_system_image_view;
      RoundedImageView itemSystemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemImageView == null) {
        break missingId;
      }

      id = R.id.item_system_message_view;
      TextView itemSystemMessageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemMessageView == null) {
        break missingId;
      }

      return new ItemSystemMessageViewBinding((LinearLayout) rootView, itemSystemHeaderView,
          itemSystemImageView, itemSystemMessageView);
    }
    // If the header is found and the image is not, id here is item_system_image_view, and the
    // message text view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
