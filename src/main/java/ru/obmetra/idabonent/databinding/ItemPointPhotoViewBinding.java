/*
 * Gives typed access to a point photo item with a ConstraintLayout root, a RoundedImageView photo,
 * a delete ImageView and a date TextView. inflate builds the layout and hands its root to bind.
 * bind looks up the three children in order, and builds the holder only when all are found.
 * Otherwise it throws a NullPointerException with the resource name of the first one missing.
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

import com.makeramen.roundedimageview.RoundedImageView;

import ru.obmetra.idabonent.R;

public final class ItemPointPhotoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivPhotoReportItem;

  @NonNull
  public final ImageView ivPhotoReportItemDeleteAction;

  @NonNull
  public final TextView tvPhotoReportItemDate;

  /**
   * Stores the photo, delete and date views that bind found, without checking them.
   */
  public ItemPointPhotoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivPhotoReportItem,
      @NonNull ImageView ivPhotoReportItemDeleteAction, @NonNull TextView tvPhotoReportItemDate) {
    this.rootView = rootView;
    this.ivPhotoReportItem = ivPhotoReportItem;
    this.ivPhotoReportItemDeleteAction = ivPhotoReportItemDeleteAction;
    this.tvPhotoReportItemDate = tvPhotoReportItemDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. Attaching with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_point_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointPhotoViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Ids are tried as photo, delete action, then date, each set into id first. If the delete view
    // is missing, the photo is found and id holds R.id.ivPhotoReportItemDeleteAction at the break.
    missingId: {
      id = R.id.ivPhotoReportItem;
      RoundedImageView ivPhotoReportItem = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoReportItem == null) {
        break missingId;
      }

      id = R.id.ivPhotoReportItemDeleteAction;
      ImageView ivPhotoReportItemDeleteAction = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoReportItemDeleteAction == null) {
        break missingId;
      }

      id = R.id.tvPhotoReportItemDate;
      TextView tvPhotoReportItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoReportItemDate == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemPointPhotoViewBinding((ConstraintLayout) rootView, ivPhotoReportItem,
          ivPhotoReportItemDeleteAction, tvPhotoReportItemDate);
    }
    // Turns the id left by the failed lookup into a resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
