/*
 * Holds typed references to the views of the step_preview_scan_doc layout. These are title, step
 * and description texts, an image, a scan action text, a Flow helper, a toolbar, and an embedded
 * loader reached through a nested CustomLoaderBackgroundViewBinding. Callers either inflate the
 * layout with inflate, which always ends in bind, or call bind on a view tree they already have.
 * bind looks up each id under the root and passes the results to the constructor, so every field
 * is set once and never reassigned. A missing required child makes bind throw rather than return a
 * partly filled object.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepPreviewScanDocLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind sets it by casting the view it was given, so that
   * view must be a ConstraintLayout or bind fails with a ClassCastException.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descScanDocumentActionScanView;

  @NonNull
  public final Flow descScanDocumentActionsFlowView;

  @NonNull
  public final TextView descScanDocumentDescriptionView;

  @NonNull
  public final ImageView descScanDocumentImageView;

  /**
   * Wraps the included loader layout instead of exposing a bare View. The loader's own child views
   * are reached through this object.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding descScanDocumentLoadingView;

  @NonNull
  public final TextView descScanDocumentStepView;

  @NonNull
  public final TextView descScanDocumentTitleView;

  @NonNull
  public final Toolbar descScanDocumentToolbarView;

  /**
   * Stores each argument as given. bind is the path that confirms every view exists before calling
   * this.
   */
  public StepPreviewScanDocLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descScanDocumentActionScanView,
      @NonNull Flow descScanDocumentActionsFlowView, @NonNull TextView descScanDocumentDescriptionView,
      @NonNull ImageView descScanDocumentImageView,
      @NonNull CustomLoaderBackgroundViewBinding descScanDocumentLoadingView,
      @NonNull TextView descScanDocumentStepView, @NonNull TextView descScanDocumentTitleView,
      @NonNull Toolbar descScanDocumentToolbarView) {
    this.rootView = rootView;
    this.descScanDocumentActionScanView = descScanDocumentActionScanView;
    this.descScanDocumentActionsFlowView = descScanDocumentActionsFlowView;
    this.descScanDocumentDescriptionView = descScanDocumentDescriptionView;
    this.descScanDocumentImageView = descScanDocumentImageView;
    this.descScanDocumentLoadingView = descScanDocumentLoadingView;
    this.descScanDocumentStepView = descScanDocumentStepView;
    this.descScanDocumentTitleView = descScanDocumentTitleView;
    this.descScanDocumentToolbarView = descScanDocumentToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPreviewScanDocLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPreviewScanDocLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params from it, but always with attach set to false.
    // Attaching is done below with addView, so bind receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.step_preview_scan_doc_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPreviewScanDocLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below. id always holds
    // the id of the lookup that failed.
    missingId: {
      id = R.id.desc_scan_document_action_scan_view;
      TextView descScanDocumentActionScanView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentActionScanView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_actions_flow_view;
      Flow descScanDocumentActionsFlowView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentActionsFlowView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_description_view;
      TextView descScanDocumentDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentDescriptionView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_image_view;
      ImageView descScanDocumentImageView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentImageView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_loading_view;
      // Fetched as a plain View because only its subtree matters here. The nested binding then
      // wraps it.
      View descScanDocumentLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentLoadingView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_descScanDocumentLoadingView = CustomLoaderBackgroundViewBinding.bind(descScanDocumentLoadingView);

      id = R.id.desc_scan_document_step_view;
      TextView descScanDocumentStepView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentStepView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_title_view;
      TextView descScanDocumentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentTitleView == null) {
        break missingId;
      }

      id = R.id.desc_scan_document_toolbar_view;
      Toolbar descScanDocumentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (descScanDocumentToolbarView == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The arguments go in the
      // constructor's declared order.
      return new StepPreviewScanDocLayoutBinding((ConstraintLayout) rootView,
          descScanDocumentActionScanView, descScanDocumentActionsFlowView,
          descScanDocumentDescriptionView, descScanDocumentImageView, binding_descScanDocumentLoadingView, descScanDocumentStepView,
          descScanDocumentTitleView, descScanDocumentToolbarView);
    }
    // Turns the numeric id into its resource name, so the exception text names the absent view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
