/*
 * Exposes the step_select_identification layout through typed references: its ConstraintLayout
 * root and nine required children. Four of those children are held as bindings of included layouts
 * instead of raw views. inflate builds the layout from its resource and calls bind, which looks up
 * each id in turn. As soon as one lookup returns null, bind leaves the labelled block and throws a
 * NullPointerException carrying that id's resource name. Each include it finds is wrapped at once
 * by the bind method of its own binding class, and the finished set goes to the constructor, which
 * only assigns the final fields.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepSelectIdentificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A plain TextView, unlike the three sign actions below, which are included layouts held through
   * their own bindings.
   */
  @NonNull
  public final TextView selectIdentificationActionScanView;

  /**
   * A binding of an included layout, built from the view found at
   * select_identification_action_sign_gosuslugi_view.
   */
  @NonNull
  public final ButtonGosuslugiSignViewBinding selectIdentificationActionSignGosuslugiView;

  @NonNull
  public final ButtonMobileSignViewBinding selectIdentificationActionSignMobileView;

  @NonNull
  public final ButtonSberSignViewBinding selectIdentificationActionSignSberView;

  /**
   * A Flow helper that arranges the action views it references. It is looked up after all three
   * sign includes.
   */
  @NonNull
  public final Flow selectIdentificationActionsFlowView;

  @NonNull
  public final TextView selectIdentificationDescriptionView;

  /**
   * A binding of the white-background loader include, of the same type
   * StepScanDocumentLayoutBinding uses.
   */
  @NonNull
  public final CustomLoaderWhiteBackgroundViewBinding selectIdentificationLoadingView;

  @NonNull
  public final TextView selectIdentificationTitleView;

  @NonNull
  public final Toolbar selectIdentificationToolbarView;

  /**
   * Takes the three sign includes and the loader as binding objects, so a caller building one
   * directly must bind those includes first.
   */
  public StepSelectIdentificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView selectIdentificationActionScanView,
      @NonNull ButtonGosuslugiSignViewBinding selectIdentificationActionSignGosuslugiView,
      @NonNull ButtonMobileSignViewBinding selectIdentificationActionSignMobileView,
      @NonNull ButtonSberSignViewBinding selectIdentificationActionSignSberView,
      @NonNull Flow selectIdentificationActionsFlowView,
      @NonNull TextView selectIdentificationDescriptionView,
      @NonNull CustomLoaderWhiteBackgroundViewBinding selectIdentificationLoadingView,
      @NonNull TextView selectIdentificationTitleView,
      @NonNull Toolbar selectIdentificationToolbarView) {
    this.rootView = rootView;
    this.selectIdentificationActionScanView = selectIdentificationActionScanView;
    this.selectIdentificationActionSignGosuslugiView = selectIdentificationActionSignGosuslugiView;
    this.selectIdentificationActionSignMobileView = selectIdentificationActionSignMobileView;
    this.selectIdentificationActionSignSberView = selectIdentificationActionSignSberView;
    this.selectIdentificationActionsFlowView = selectIdentificationActionsFlowView;
    this.selectIdentificationDescriptionView = selectIdentificationDescriptionView;
    this.selectIdentificationLoadingView = selectIdentificationLoadingView;
    this.selectIdentificationTitleView = selectIdentificationTitleView;
    this.selectIdentificationToolbarView = selectIdentificationToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSelectIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSelectIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, and a non-null parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.step_select_identification, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSelectIdentificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run in the same order as the field declarations, and the first absent view decides
    // the reported id. For example, if both the sber include and the title are missing, the sber
    // include's id is named.
    missingId: {
      id = R.id.select_identification_action_scan_view;
      TextView selectIdentificationActionScanView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationActionScanView == null) {
        break missingId;
      }

      id = R.id.select_identification_action_sign_gosuslugi_view;
      View selectIdentificationActionSignGosuslugiView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationActionSignGosuslugiView == null) {
        break missingId;
      }
      // Each include is wrapped right after its lookup, so the mobile include is searched for only
      // after this binding exists.
      ButtonGosuslugiSignViewBinding binding_selectIdentificationActionSignGosuslugiView = ButtonGosuslugiSignViewBinding.bind(selectIdentificationActionSignGosuslugiView);

      id = R.id.select_identification_action_sign_mobile_view;
      View selectIdentificationActionSignMobileView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationActionSignMobileView == null) {
        break missingId;
      }
      ButtonMobileSignViewBinding binding_selectIdentificationActionSignMobileView = ButtonMobileSignViewBinding.bind(selectIdentificationActionSignMobileView);

      id = R.id.select_identification_action_sign_sber_view;
      View selectIdentificationActionSignSberView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationActionSignSberView == null) {
        break missingId;
      }
      ButtonSberSignViewBinding binding_selectIdentificationActionSignSberView = ButtonSberSignViewBinding.bind(selectIdentificationActionSignSberView);

      id = R.id.select_identification_actions_flow_view;
      Flow selectIdentificationActionsFlowView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationActionsFlowView == null) {
        break missingId;
      }

      id = R.id.select_identification_description_view;
      TextView selectIdentificationDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationDescriptionView == null) {
        break missingId;
      }

      id = R.id.select_identification_loading_view;
      View selectIdentificationLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationLoadingView == null) {
        break missingId;
      }
      // The last of the four nested bindings; the title and toolbar lookups follow it.
      CustomLoaderWhiteBackgroundViewBinding binding_selectIdentificationLoadingView = CustomLoaderWhiteBackgroundViewBinding.bind(selectIdentificationLoadingView);

      id = R.id.select_identification_title_view;
      TextView selectIdentificationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationTitleView == null) {
        break missingId;
      }

      id = R.id.select_identification_toolbar_view;
      Toolbar selectIdentificationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (selectIdentificationToolbarView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast also requires the root element to
      // be a ConstraintLayout.
      return new StepSelectIdentificationBinding((ConstraintLayout) rootView,
          selectIdentificationActionScanView, binding_selectIdentificationActionSignGosuslugiView,
          binding_selectIdentificationActionSignMobileView,
          binding_selectIdentificationActionSignSberView, selectIdentificationActionsFlowView,
          selectIdentificationDescriptionView, binding_selectIdentificationLoadingView,
          selectIdentificationTitleView, selectIdentificationToolbarView);
    }
    // id holds the last value assigned before the break. For example, it gives
    // ru.obmetra.idabonent:id/select_identification_title_view if only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not as a more specific exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
