/*
 * Keeps references to the root and five views of the point schedule layout. An instance comes
 * either from inflating that layout or from binding a root that already exists. Both inflate
 * methods end in bind, which checks each id in turn and throws on the first missing one, so a
 * returned instance always has every field set.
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

public final class FragmentPointScheduleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointScheduleActionView;

  @NonNull
  public final RecyclerView pointScheduleListView;

  /**
   * Wrapped in its own binding, so the loader's inner views are reached through this field rather
   * than through a plain view.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding pointScheduleProgressView;

  @NonNull
  public final TextView pointScheduleTitleView;

  @NonNull
  public final Toolbar pointScheduleToolbarView;

  /**
   * The constructor takes rootView fourth, not first, and its parameter order differs from the
   * field order. Callers must follow this parameter list exactly.
   */
  public FragmentPointScheduleViewBinding(@NonNull TextView pointScheduleActionView,
      @NonNull TextView pointScheduleTitleView, @NonNull Toolbar pointScheduleToolbarView,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView pointScheduleListView,
      @NonNull CustomLoaderBackgroundViewBinding pointScheduleProgressView) {
    this.rootView = rootView;
    this.pointScheduleActionView = pointScheduleActionView;
    this.pointScheduleListView = pointScheduleListView;
    this.pointScheduleProgressView = pointScheduleProgressView;
    this.pointScheduleTitleView = pointScheduleTitleView;
    this.pointScheduleToolbarView = pointScheduleToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointScheduleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointScheduleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself for bind. parent, when
    // given, only supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_point_schedule_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointScheduleViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the first view
    // missing in this order.
    missingId: {
      id = R.id.point_schedule_action_view;
      TextView pointScheduleActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointScheduleActionView == null) {
        break missingId;
      }

      id = R.id.point_schedule_list_view;
      RecyclerView pointScheduleListView = ViewBindings.findChildViewById(rootView, id);
      if (pointScheduleListView == null) {
        break missingId;
      }

      id = R.id.point_schedule_progress_view;
      View pointScheduleProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointScheduleProgressView == null) {
        break missingId;
      }
      // The progress view has already passed its null check, so the nested binding is built only
      // from a view that was found.
      CustomLoaderBackgroundViewBinding binding_pointScheduleProgressView = CustomLoaderBackgroundViewBinding.bind(pointScheduleProgressView);

      id = R.id.point_schedule_title_view;
      TextView pointScheduleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointScheduleTitleView == null) {
        break missingId;
      }

      id = R.id.point_schedule_toolbar_view;
      Toolbar pointScheduleToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointScheduleToolbarView == null) {
        break missingId;
      }

      return new FragmentPointScheduleViewBinding(pointScheduleActionView,
          pointScheduleTitleView, pointScheduleToolbarView, (ConstraintLayout) rootView,
          pointScheduleListView, binding_pointScheduleProgressView);
    }
    // Converts the failing id to its resource name, for example
    // package:id/point_schedule_list_view, and throws rather than return a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
