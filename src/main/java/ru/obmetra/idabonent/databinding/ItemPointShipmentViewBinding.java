/*
 * Binds the shipment row layout to typed final fields: a ConstraintLayout holding a delete image,
 * a checkbox and two text views. The two inflate overloads create the view from the layout
 * resource and hand it to bind, and bind can also take a view inflated elsewhere. bind checks the
 * four children in turn and builds the binding only when all are found; otherwise it throws and
 * names the missing id.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemPointShipmentViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView pointItemShipmentDeleteElement;

  @NonNull
  public final AppCompatCheckBox pointItemShipmentElementCheckboxView;

  @NonNull
  public final AppCompatTextView pointItemShipmentElementICCID;

  @NonNull
  public final AppCompatTextView pointItemShipmentElementOperator;

  /**
   * Takes the views as already resolved and checks nothing, so callers other than bind must pass
   * the right children of rootView themselves.
   */
  public ItemPointShipmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pointItemShipmentDeleteElement,
      @NonNull AppCompatCheckBox pointItemShipmentElementCheckboxView,
      @NonNull AppCompatTextView pointItemShipmentElementICCID,
      @NonNull AppCompatTextView pointItemShipmentElementOperator) {
    this.rootView = rootView;
    this.pointItemShipmentDeleteElement = pointItemShipmentDeleteElement;
    this.pointItemShipmentElementCheckboxView = pointItemShipmentElementCheckboxView;
    this.pointItemShipmentElementICCID = pointItemShipmentElementICCID;
    this.pointItemShipmentElementOperator = pointItemShipmentElementOperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointShipmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static ItemPointShipmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout's own root rather than the parent. Passing
    // parent still gives the root layout params that fit that container.
    View root = inflater.inflate(R.layout.item_point_shipment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointShipmentViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are absent. If both the
    // delete image and the operator text are gone, only point_item_shipment_delete_element is
    // named.
    missingId: {
      id = R.id.point_item_shipment_delete_element;
      ImageView pointItemShipmentDeleteElement = ViewBindings.findChildViewById(rootView, id);
      if (pointItemShipmentDeleteElement == null) {
        break missingId;
      }

      id = R.id.point_item_shipment_element_checkbox_view;
      AppCompatCheckBox pointItemShipmentElementCheckboxView = ViewBindings.findChildViewById(rootView, id);
      if (pointItemShipmentElementCheckboxView == null) {
        break missingId;
      }

      id = R.id.point_item_shipment_element_ICCID;
      AppCompatTextView pointItemShipmentElementICCID = ViewBindings.findChildViewById(rootView, id);
      if (pointItemShipmentElementICCID == null) {
        break missingId;
      }

      id = R.id.point_item_shipment_element_operator;
      AppCompatTextView pointItemShipmentElementOperator = ViewBindings.findChildViewById(rootView, id);
      if (pointItemShipmentElementOperator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ItemPointShipmentViewBinding((ConstraintLayout) rootView,
          pointItemShipmentDeleteElement, pointItemShipmentElementCheckboxView,
          pointItemShipmentElementICCID, pointItemShipmentElementOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
