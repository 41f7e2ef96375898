/*
 * Gives typed access to the ConstraintLayout root of step_scan_document_layout and to its six
 * required children. inflate builds the layout and hands its root to bind. bind finds each child
 * by id in turn, wraps the included loader layout in a CustomLoaderWhiteBackgroundViewBinding, and
 * passes everything to the constructor. The first id that cannot be found ends the lookups and is
 * named in a NullPointerException message.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.mobile.uicomponents.CaptureView;

import ru.obmetra.idabonent.R;

public final class StepScanDocumentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CaptureView scanDocumentCaptureView;

  @NonNull
  public final TextView scanDocumentInfoText;

  /**
   * A binding of the included white-background loader layout, not the view itself.
   */
  @NonNull
  public final CustomLoaderWhiteBackgroundViewBinding scanDocumentLoadingView;

  @NonNull
  public final Toolbar scanDocumentToolbarView;

  @NonNull
  public final View scannerLineView;

  public StepScanDocumentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull CaptureView scanDocumentCaptureView,
      @NonNull TextView scanDocumentInfoText,
      @NonNull CustomLoaderWhiteBackgroundViewBinding scanDocumentLoadingView,
      @NonNull Toolbar scanDocumentToolbarView, @NonNull View scannerLineView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.scanDocumentCaptureView = scanDocumentCaptureView;
    this.scanDocumentInfoText = scanDocumentInfoText;
    this.scanDocumentLoadingView = scanDocumentLoadingView;
    this.scanDocumentToolbarView = scanDocumentToolbarView;
    this.scannerLineView = scannerLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepScanDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepScanDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters while the
    // returned view is still this layout's root.
    View root = inflater.inflate(R.layout.step_scan_document_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepScanDocumentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Field names do not always match the spelling of their ids. For example,
    // scanDocumentCaptureView is looked up by R.id.scan_document_capture_view, while
    // scanDocumentInfoText uses R.id.scanDocumentInfoText.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.scan_document_capture_view;
      CaptureView scanDocumentCaptureView = ViewBindings.findChildViewById(rootView, id);
      if (scanDocumentCaptureView == null) {
        break missingId;
      }

      id = R.id.scanDocumentInfoText;
      TextView scanDocumentInfoText = ViewBindings.findChildViewById(rootView, id);
      if (scanDocumentInfoText == null) {
        break missingId;
      }

      id = R.id.scan_document_loading_view;
      View scanDocumentLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (scanDocumentLoadingView == null) {
        break missingId;
      }
      // The include is wrapped right after its lookup, before the toolbar and scanner line are
      // searched for.
      CustomLoaderWhiteBackgroundViewBinding binding_scanDocumentLoadingView = CustomLoaderWhiteBackgroundViewBinding.bind(scanDocumentLoadingView);

      id = R.id.scan_document_toolbar_view;
      Toolbar scanDocumentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (scanDocumentToolbarView == null) {
        break missingId;
      }

      id = R.id.scannerLineView;
      View scannerLineView = ViewBindings.findChildViewById(rootView, id);
      if (scannerLineView == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, and it runs only once every lookup has
      // succeeded.
      return new StepScanDocumentLayoutBinding((ConstraintLayout) rootView, frameLayout,
          scanDocumentCaptureView, scanDocumentInfoText, binding_scanDocumentLoadingView,
          scanDocumentToolbarView, scannerLineView);
    }
    // Reached only through break. For example, if scan_document_toolbar_view is absent, this
    // yields ru.obmetra.idabonent:id/scan_document_toolbar_view, and the message reads "Missing
    // required view with ID: ru.obmetra.idabonent:id/scan_document_toolbar_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
