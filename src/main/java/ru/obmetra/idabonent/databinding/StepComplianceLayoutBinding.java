/*
 * Binds the children of step_compliance_layout, including an option list and an included loader
 * layout, to typed final fields of one object. inflate creates the tree and calls bind; bind looks
 * up six children under the root, wraps the included loader in its own binding and builds the
 * object. The constructor takes its arguments in an order different from the field order, and bind
 * follows that order exactly. A missing child ends bind with a NullPointerException that names its
 * resource.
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

public final class StepComplianceLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView complianceDescriptionView;

  /**
   * A binding for the included loader layout, not its root View.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding complianceLoadingView;

  @NonNull
  public final TextView complianceNextView;

  /**
   * Looked up as a RecyclerView. If the view under this id is of another class, the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView complianceOptionList;

  @NonNull
  public final TextView complianceTitleView;

  @NonNull
  public final Toolbar complianceToolbarView;

  /**
   * Parameter order is description, next, title, toolbar, root, list, loader, not the field order.
   * Arguments are matched only by position, so a caller that swaps two TextViews still compiles
   * but fills the wrong fields.
   */
  public StepComplianceLayoutBinding(@NonNull TextView complianceDescriptionView,
      @NonNull TextView complianceNextView, @NonNull TextView complianceTitleView,
      @NonNull Toolbar complianceToolbarView, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView complianceOptionList,
      @NonNull CustomLoaderBackgroundViewBinding complianceLoadingView) {
    this.rootView = rootView;
    this.complianceDescriptionView = complianceDescriptionView;
    this.complianceLoadingView = complianceLoadingView;
    this.complianceNextView = complianceNextView;
    this.complianceOptionList = complianceOptionList;
    this.complianceTitleView = complianceTitleView;
    this.complianceToolbarView = complianceToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepComplianceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepComplianceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root rather than parent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.step_compliance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepComplianceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that is missing.
    int id;
    missingId: {
      id = R.id.compliance_description_view;
      // findChildViewById is generic, so this assignment inserts a cast to TextView. A wrong view
      // class under this id throws ClassCastException here, not a NullPointerException.
      TextView complianceDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (complianceDescriptionView == null) {
        break missingId;
      }

      id = R.id.compliance_loading_view;
      View complianceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (complianceLoadingView == null) {
        break missingId;
      }
      // Wraps the included loader's root so the field holds its binding.
      CustomLoaderBackgroundViewBinding binding_complianceLoadingView = CustomLoaderBackgroundViewBinding.bind(complianceLoadingView);

      id = R.id.compliance_next_view;
      TextView complianceNextView = ViewBindings.findChildViewById(rootView, id);
      if (complianceNextView == null) {
        break missingId;
      }

      id = R.id.compliance_option_list;
      RecyclerView complianceOptionList = ViewBindings.findChildViewById(rootView, id);
      if (complianceOptionList == null) {
        break missingId;
      }

      id = R.id.compliance_title_view;
      TextView complianceTitleView = ViewBindings.findChildViewById(rootView, id);
      if (complianceTitleView == null) {
        break missingId;
      }

      id = R.id.compliance_toolbar_view;
      Toolbar complianceToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (complianceToolbarView == null) {
        break missingId;
      }

      // Arguments follow the constructor's own order. The root is cast to ConstraintLayout only
      // after all six lookups have passed.
      return new StepComplianceLayoutBinding(complianceDescriptionView, complianceNextView,
          complianceTitleView, complianceToolbarView, (ConstraintLayout) rootView,
          complianceOptionList, binding_complianceLoadingView);
    }
    // Names the first id whose lookup failed. If both the description and the toolbar were
    // missing, the message names compliance_description_view, because that lookup runs first and
    // the block is left right away.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
