/*
 * Turns the fragment_point_detail_view layout into typed references. inflate builds the view tree
 * and passes its root to bind. bind looks up seven required child ids in a fixed order, then
 * either constructs the binding or throws, naming the first id it could not find. Every field is
 * final and set once, so a binding always refers to the one tree it was built from, reachable
 * through getRoot. The progress area is an included layout and is held as a nested
 * CustomLoaderBackgroundViewBinding instead of a plain View.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class FragmentPointDetailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointDetailActionView;

  @NonNull
  public final RecyclerView pointDetailListView;

  @NonNull
  public final TextView pointDetailPhotoReportActionView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding pointDetailProgressView;

  @NonNull
  public final TextView pointDetailTitleView;

  @NonNull
  public final Toolbar pointDetailToolbarView;

  @NonNull
  public final TextView pointRemainingSimActionView;

  /**
   * Arguments come in a different order from the fields: the four TextViews and the Toolbar come
   * first, then the root, the list and the progress binding. Same-typed TextViews passed in the
   * wrong slots would compile and be silently swapped, so bind's call is the reference order.
   */
  public FragmentPointDetailViewBinding(@NonNull TextView pointDetailActionView,
      @NonNull TextView pointDetailPhotoReportActionView,
      @NonNull TextView pointDetailTitleView, @NonNull TextView pointRemainingSimActionView,
      @NonNull Toolbar pointDetailToolbarView, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pointDetailListView,
      @NonNull CustomLoaderBackgroundViewBinding pointDetailProgressView) {
    this.rootView = rootView;
    this.pointDetailActionView = pointDetailActionView;
    this.pointDetailListView = pointDetailListView;
    this.pointDetailPhotoReportActionView = pointDetailPhotoReportActionView;
    this.pointDetailProgressView = pointDetailProgressView;
    this.pointDetailTitleView = pointDetailTitleView;
    this.pointDetailToolbarView = pointDetailToolbarView;
    this.pointRemainingSimActionView = pointRemainingSimActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params for the root
    // without adding it, and bind always gets the inflated root rather than the parent. The parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_point_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointDetailViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.point_detail_action_view;
      TextView pointDetailActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailActionView == null) {
        break missingId;
      }

      id = R.id.point_detail_list_view;
      RecyclerView pointDetailListView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailListView == null) {
        break missingId;
      }

      id = R.id.point_detail_photo_report_action_view;
      TextView pointDetailPhotoReportActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailPhotoReportActionView == null) {
        break missingId;
      }

      id = R.id.point_detail_progress_view;
      View pointDetailProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailProgressView == null) {
        break missingId;
      }
      // The include is wrapped at once, before the later ids are checked, so the field exposes the
      // included layout's binding rather than its root View.
      CustomLoaderBackgroundViewBinding binding_pointDetailProgressView = CustomLoaderBackgroundViewBinding.bind(pointDetailProgressView);

      id = R.id.point_detail_title_view;
      TextView pointDetailTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailTitleView == null) {
        break missingId;
      }

      id = R.id.point_detail_toolbar_view;
      Toolbar pointDetailToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailToolbarView == null) {
        break missingId;
      }

      id = R.id.pointRemainingSimActionView;
      TextView pointRemainingSimActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingSimActionView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise this throws
      // ClassCastException even though every id was found.
      return new FragmentPointDetailViewBinding(pointDetailActionView,
          pointDetailPhotoReportActionView, pointDetailTitleView, pointRemainingSimActionView,
          pointDetailToolbarView, (ConstraintLayout) rootView, pointDetailListView,
          binding_pointDetailProgressView);
    }
    // Only reached through a break, with id still holding the lookup that failed; its resource
    // name reads like package:id/point_detail_title_view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
