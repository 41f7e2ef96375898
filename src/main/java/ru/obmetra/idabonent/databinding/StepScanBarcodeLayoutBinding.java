/*
 * Gives typed access to the barcode scanning step's views: a camera PreviewView, a GraphicOverlay,
 * a description text, a toolbar, a plain View named as a white cover, and a loader wrapped in
 * CustomLoaderViewBinding. inflate creates the tree and passes its root to bind. bind finds all
 * six children by id and either returns a filled binding or throws, naming the first one it could
 * not find. All fields are final and set once in the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay;

public final class StepScanBarcodeLayoutBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument, so the bound root must be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView scanBarcodeDescriptionView;

  @NonNull
  public final GraphicOverlay scanBarcodeOverlayView;

  @NonNull
  public final PreviewView scanBarcodePreviewView;

  /**
   * Uses CustomLoaderViewBinding, not the background variant the other step bindings here use. The
   * included layout under this id is bound with that class.
   */
  @NonNull
  public final CustomLoaderViewBinding scanBarcodeProgressView;

  @NonNull
  public final Toolbar scanBarcodeToolbarView;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View scanBarcodeWhiteCover;

  public StepScanBarcodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView scanBarcodeDescriptionView, @NonNull GraphicOverlay scanBarcodeOverlayView,
      @NonNull PreviewView scanBarcodePreviewView,
      @NonNull CustomLoaderViewBinding scanBarcodeProgressView,
      @NonNull Toolbar scanBarcodeToolbarView, @NonNull View scanBarcodeWhiteCover) {
    this.rootView = rootView;
    this.scanBarcodeDescriptionView = scanBarcodeDescriptionView;
    this.scanBarcodeOverlayView = scanBarcodeOverlayView;
    this.scanBarcodePreviewView = scanBarcodePreviewView;
    this.scanBarcodeProgressView = scanBarcodeProgressView;
    this.scanBarcodeToolbarView = scanBarcodeToolbarView;
    this.scanBarcodeWhiteCover = scanBarcodeWhiteCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepScanBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepScanBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done explicitly below so that bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.step_scan_barcode_layout, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepScanBarcodeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its id.
    int id;
    // Each break leaves id set to the lookup that failed and skips the constructor call.
    missingId: {
      id = R.id.scan_barcode_description_view;
      TextView scanBarcodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.scan_barcode_overlay_view;
      GraphicOverlay scanBarcodeOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeOverlayView == null) {
        break missingId;
      }

      id = R.id.scan_barcode_preview_view;
      PreviewView scanBarcodePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodePreviewView == null) {
        break missingId;
      }

      id = R.id.scan_barcode_progress_view;
      // Looked up as a plain View, then wrapped in CustomLoaderViewBinding after the null check.
      View scanBarcodeProgressView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeProgressView == null) {
        break missingId;
      }
      CustomLoaderViewBinding binding_scanBarcodeProgressView = CustomLoaderViewBinding.bind(scanBarcodeProgressView);

      id = R.id.scan_barcode_toolbar_view;
      Toolbar scanBarcodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeToolbarView == null) {
        break missingId;
      }

      id = R.id.scan_barcode_white_cover;
      View scanBarcodeWhiteCover = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeWhiteCover == null) {
        break missingId;
      }

      // Only reached once all six lookups returned views. The arguments follow the constructor's
      // parameter order.
      return new StepScanBarcodeLayoutBinding((ConstraintLayout) rootView,
          scanBarcodeDescriptionView, scanBarcodeOverlayView, scanBarcodePreviewView,
          binding_scanBarcodeProgressView, scanBarcodeToolbarView, scanBarcodeWhiteCover);
    }
    // Maps the failing id to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
