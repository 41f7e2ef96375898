/*
 * Binds the point shipment layout: its root, four text views, a list, a toolbar and a nested
 * loader binding. Callers get an instance from inflate, which inflates the layout and hands its
 * root to bind, or from bind directly with a root they inflated themselves. bind looks up each
 * required id in a fixed order and throws on the first absent one, so no field of a returned
 * instance is null.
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

public final class FragmentPointShipmentViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointShipmentActionScanView;

  @NonNull
  public final TextView pointShipmentActionShipView;

  @NonNull
  public final TextView pointShipmentDescriptionView;

  @NonNull
  public final RecyclerView pointShipmentListView;

  /**
   * Holds the binding of the nested loader layout rather than the view itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding pointShipmentProgressView;

  @NonNull
  public final TextView pointShipmentTitleView;

  @NonNull
  public final Toolbar pointShipmentToolbarView;

  /**
   * Arguments come in a different order from the fields: the four text views and the toolbar come
   * first, and rootView is sixth. bind calls the constructor in this same order.
   */
  public FragmentPointShipmentViewBinding(@NonNull TextView pointShipmentActionScanView,
      @NonNull TextView pointShipmentActionShipView,
      @NonNull TextView pointShipmentDescriptionView, @NonNull TextView pointShipmentTitleView,
      @NonNull Toolbar pointShipmentToolbarView, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pointShipmentListView,
      @NonNull CustomLoaderBackgroundViewBinding pointShipmentProgressView) {
    this.rootView = rootView;
    this.pointShipmentActionScanView = pointShipmentActionScanView;
    this.pointShipmentActionShipView = pointShipmentActionShipView;
    this.pointShipmentDescriptionView = pointShipmentDescriptionView;
    this.pointShipmentListView = pointShipmentListView;
    this.pointShipmentProgressView = pointShipmentProgressView;
    this.pointShipmentTitleView = pointShipmentTitleView;
    this.pointShipmentToolbarView = pointShipmentToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointShipmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointShipmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root. With true it would return parent, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_point_shipment_view, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointShipmentViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past the return to the error lines below, and the id variable then
    // still holds the id that failed.
    missingId: {
      id = R.id.point_shipment_action_scan_view;
      TextView pointShipmentActionScanView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentActionScanView == null) {
        break missingId;
      }

      id = R.id.point_shipment_action_ship_view;
      TextView pointShipmentActionShipView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentActionShipView == null) {
        break missingId;
      }

      id = R.id.point_shipment_description_view;
      TextView pointShipmentDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentDescriptionView == null) {
        break missingId;
      }

      id = R.id.point_shipment_list_view;
      RecyclerView pointShipmentListView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentListView == null) {
        break missingId;
      }

      id = R.id.point_shipment_progress_view;
      // The loader is found as a plain View and null-checked, and only then wrapped in its own
      // binding.
      View pointShipmentProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentProgressView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_pointShipmentProgressView = CustomLoaderBackgroundViewBinding.bind(pointShipmentProgressView);

      id = R.id.point_shipment_title_view;
      TextView pointShipmentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentTitleView == null) {
        break missingId;
      }

      id = R.id.point_shipment_toolbar_view;
      Toolbar pointShipmentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointShipmentToolbarView == null) {
        break missingId;
      }

      // rootView is cast without a check, so binding a root of another type fails here with
      // ClassCastException.
      return new FragmentPointShipmentViewBinding(pointShipmentActionScanView,
          pointShipmentActionShipView, pointShipmentDescriptionView, pointShipmentTitleView,
          pointShipmentToolbarView, (ConstraintLayout) rootView, pointShipmentListView,
          binding_pointShipmentProgressView);
    }
    // If the list view were missing, for example, the message would end with a name like
    // package:id/point_shipment_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
