/*
 * Holds typed references to the views of the step_scan_document_abby_crop_layout layout, whose
 * root is a ConstraintLayout. The inflate overloads build the layout from its resource and pass
 * the root to bind. bind looks up twelve required children by id in a fixed order and stops at the
 * first one it cannot find. It wraps the included loader layout in its own
 * CustomLoaderBackgroundViewBinding instead of keeping it as a plain view. When every lookup
 * succeeds, bind calls the constructor, which stores the views in final fields; otherwise it
 * throws a NullPointerException naming the missing id.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.mobile.uicomponents.CaptureView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class StepScanDocumentAbbyCropLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to this type, so the layout's
   * top-level element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancelScan;

  @NonNull
  public final TextView btnContinueScan;

  @NonNull
  public final MaterialButton btnScanDocumentPhoto;

  @NonNull
  public final CaptureView cvScanDocumentCapture;

  @NonNull
  public final FrameLayout flScanAnimation;

  @NonNull
  public final SubsamplingScaleImageView ivScanDocumentPreview;

  /**
   * A binding of the included loader layout, not a view, so that layout's own views are reached
   * through this object. Its bind runs inside this class's bind, right after the include's lookup.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding pbScanDocumentProgress;

  @NonNull
  public final PreviewView pvScanDocumentFinder;

  @NonNull
  public final View scannerLineView;

  @NonNull
  public final Toolbar tlbScanDocument;

  @NonNull
  public final TextView tvScanDocumentInfo;

  /**
   * A ConstraintLayout Flow helper, which arranges the views it references inside the root.
   */
  @NonNull
  public final Flow viewScanDocumentFlow;

  /**
   * Only stores its arguments and does no lookups or checks, so any caller other than bind must
   * supply every view itself.
   */
  public StepScanDocumentAbbyCropLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancelScan, @NonNull TextView btnContinueScan,
      @NonNull MaterialButton btnScanDocumentPhoto, @NonNull CaptureView cvScanDocumentCapture,
      @NonNull FrameLayout flScanAnimation, @NonNull SubsamplingScaleImageView ivScanDocumentPreview,
      @NonNull CustomLoaderBackgroundViewBinding pbScanDocumentProgress,
      @NonNull PreviewView pvScanDocumentFinder, @NonNull View scannerLineView,
      @NonNull Toolbar tlbScanDocument, @NonNull TextView tvScanDocumentInfo,
      @NonNull Flow viewScanDocumentFlow) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.btnContinueScan = btnContinueScan;
    this.btnScanDocumentPhoto = btnScanDocumentPhoto;
    this.cvScanDocumentCapture = cvScanDocumentCapture;
    this.flScanAnimation = flScanAnimation;
    this.ivScanDocumentPreview = ivScanDocumentPreview;
    this.pbScanDocumentProgress = pbScanDocumentProgress;
    this.pvScanDocumentFinder = pvScanDocumentFinder;
    this.scannerLineView = scannerLineView;
    this.tlbScanDocument = tlbScanDocument;
    this.tvScanDocumentInfo = tvScanDocumentInfo;
    this.viewScanDocumentFlow = viewScanDocumentFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepScanDocumentAbbyCropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not apply the layout parameters declared on the XML
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepScanDocumentAbbyCropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns this layout's own root rather than
    // parent. A given parent only supplies layout parameters, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.step_scan_document_abby_crop_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of this layout, or a ConstraintLayout holding views with
   * all these ids. The lookups run in the order listed, so when several views are absent the error
   * names the earliest one. For example, if flScanAnimation and scannerLineView are both missing,
   * the message names flScanAnimation.
   */
  @NonNull
  public static StepScanDocumentAbbyCropLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btnCancelScan;
      TextView btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.btnContinueScan;
      TextView btnContinueScan = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueScan == null) {
        break missingId;
      }

      id = R.id.btnScanDocumentPhoto;
      MaterialButton btnScanDocumentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnScanDocumentPhoto == null) {
        break missingId;
      }

      id = R.id.cvScanDocumentCapture;
      CaptureView cvScanDocumentCapture = ViewBindings.findChildViewById(rootView, id);
      if (cvScanDocumentCapture == null) {
        break missingId;
      }

      id = R.id.flScanAnimation;
      FrameLayout flScanAnimation = ViewBindings.findChildViewById(rootView, id);
      if (flScanAnimation == null) {
        break missingId;
      }

      id = R.id.ivScanDocumentPreview;
      SubsamplingScaleImageView ivScanDocumentPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivScanDocumentPreview == null) {
        break missingId;
      }

      id = R.id.pbScanDocumentProgress;
      View pbScanDocumentProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbScanDocumentProgress == null) {
        break missingId;
      }
      // The nested bind runs here, on the include's root view found above, before the
      // pvScanDocumentFinder lookup starts.
      CustomLoaderBackgroundViewBinding binding_pbScanDocumentProgress = CustomLoaderBackgroundViewBinding.bind(pbScanDocumentProgress);

      id = R.id.pvScanDocumentFinder;
      PreviewView pvScanDocumentFinder = ViewBindings.findChildViewById(rootView, id);
      if (pvScanDocumentFinder == null) {
        break missingId;
      }

      id = R.id.scannerLineView;
      View scannerLineView = ViewBindings.findChildViewById(rootView, id);
      if (scannerLineView == null) {
        break missingId;
      }

      id = R.id.tlbScanDocument;
      Toolbar tlbScanDocument = ViewBindings.findChildViewById(rootView, id);
      if (tlbScanDocument == null) {
        break missingId;
      }

      id = R.id.tvScanDocumentInfo;
      TextView tvScanDocumentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScanDocumentInfo == null) {
        break missingId;
      }

      id = R.id.viewScanDocumentFlow;
      Flow viewScanDocumentFlow = ViewBindings.findChildViewById(rootView, id);
      if (viewScanDocumentFlow == null) {
        break missingId;
      }

      // The cast happens only after all twelve lookups succeed. A root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      return new StepScanDocumentAbbyCropLayoutBinding((ConstraintLayout) rootView, btnCancelScan,
          btnContinueScan, btnScanDocumentPhoto, cvScanDocumentCapture, flScanAnimation,
          ivScanDocumentPreview, binding_pbScanDocumentProgress, pvScanDocumentFinder,
          scannerLineView, tlbScanDocument, tvScanDocumentInfo, viewScanDocumentFlow);
    }
    // Reached only through break, so id is the first id not found. The name has the
    // package:type/entry form, such as ru.obmetra.idabonent:id/flScanAnimation.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised even though nothing was dereferenced, so code handling a
    // missing view has to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
