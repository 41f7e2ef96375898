/*
 * Bundles the document photo step screen into one object holding typed references to its nine
 * child views plus the root. These are a camera preview, a zoomable image preview, a photo button,
 * continue and cancel actions, a Flow helper, a bottom view, a toolbar and a loading overlay.
 * Every path into a binding passes through bind, which searches for all children in a fixed order.
 * It builds the object only once every child has been found, so no field is ever null. The first
 * absent view aborts binding with an exception naming its resource.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class StepPhotoDocumentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView scanRegistrationActionCancelView;

  @NonNull
  public final TextView scanRegistrationActionContinueView;

  @NonNull
  public final MaterialButton scanRegistrationActionPhotoView;

  /**
   * A CameraX preview widget; bind only locates it, and nothing here connects a camera to it.
   */
  @NonNull
  public final PreviewView scanRegistrationFinderView;

  /**
   * Flow is a ConstraintLayout helper placed in the tree like any other child, so a layout that
   * removes it fails binding too.
   */
  @NonNull
  public final Flow scanRegistrationFlowView;

  @NonNull
  public final SubsamplingScaleImageView scanRegistrationPreviewView;

  /**
   * Kept as a nested binding so the loader's own children are reachable without further lookups.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding scanRegistrationProgressView;

  /**
   * Typed as plain View, so only the generic View API is available without a cast.
   */
  @NonNull
  public final View scanRegistrationStubBottomView;

  @NonNull
  public final Toolbar scanRegistrationToolbarView;

  public StepPhotoDocumentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView scanRegistrationActionCancelView,
      @NonNull TextView scanRegistrationActionContinueView,
      @NonNull MaterialButton scanRegistrationActionPhotoView,
      @NonNull PreviewView scanRegistrationFinderView, @NonNull Flow scanRegistrationFlowView,
      @NonNull SubsamplingScaleImageView scanRegistrationPreviewView,
      @NonNull CustomLoaderBackgroundViewBinding scanRegistrationProgressView,
      @NonNull View scanRegistrationStubBottomView, @NonNull Toolbar scanRegistrationToolbarView) {
    this.rootView = rootView;
    this.scanRegistrationActionCancelView = scanRegistrationActionCancelView;
    this.scanRegistrationActionContinueView = scanRegistrationActionContinueView;
    this.scanRegistrationActionPhotoView = scanRegistrationActionPhotoView;
    this.scanRegistrationFinderView = scanRegistrationFinderView;
    this.scanRegistrationFlowView = scanRegistrationFlowView;
    this.scanRegistrationPreviewView = scanRegistrationPreviewView;
    this.scanRegistrationProgressView = scanRegistrationProgressView;
    this.scanRegistrationStubBottomView = scanRegistrationStubBottomView;
    this.scanRegistrationToolbarView = scanRegistrationToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPhotoDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPhotoDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters while attach stays false; the explicit addView below
    // attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.step_photo_document_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPhotoDocumentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first view not found. If
    // scan_registration_preview_view (sixth) and scan_registration_toolbar_view (ninth) are both
    // missing, the message names the preview view and the toolbar is never searched.
    missingId: {
      id = R.id.scan_registration_action_cancel_view;
      TextView scanRegistrationActionCancelView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationActionCancelView == null) {
        break missingId;
      }

      id = R.id.scan_registration_action_continue_view;
      TextView scanRegistrationActionContinueView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationActionContinueView == null) {
        break missingId;
      }

      id = R.id.scan_registration_action_photo_view;
      MaterialButton scanRegistrationActionPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationActionPhotoView == null) {
        break missingId;
      }

      id = R.id.scan_registration_finder_view;
      PreviewView scanRegistrationFinderView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationFinderView == null) {
        break missingId;
      }

      id = R.id.scan_registration_flow_view;
      Flow scanRegistrationFlowView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationFlowView == null) {
        break missingId;
      }

      id = R.id.scan_registration_preview_view;
      SubsamplingScaleImageView scanRegistrationPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationPreviewView == null) {
        break missingId;
      }

      id = R.id.scan_registration_progress_view;
      View scanRegistrationProgressView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationProgressView == null) {
        break missingId;
      }
      // The nested bind runs as soon as the loader is found, ahead of the bottom view and toolbar
      // checks.
      CustomLoaderBackgroundViewBinding binding_scanRegistrationProgressView = CustomLoaderBackgroundViewBinding.bind(scanRegistrationProgressView);

      id = R.id.scan_registration_stub_bottom_view;
      View scanRegistrationStubBottomView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationStubBottomView == null) {
        break missingId;
      }

      id = R.id.scan_registration_toolbar_view;
      Toolbar scanRegistrationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (scanRegistrationToolbarView == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new StepPhotoDocumentLayoutBinding((ConstraintLayout) rootView,
          scanRegistrationActionCancelView, scanRegistrationActionContinueView,
          scanRegistrationActionPhotoView, scanRegistrationFinderView, scanRegistrationFlowView,
          scanRegistrationPreviewView, binding_scanRegistrationProgressView,
          scanRegistrationStubBottomView, scanRegistrationToolbarView);
    }
    // The message holds the full resource name, for example
    // "ru.obmetra.idabonent:id/scan_registration_finder_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
