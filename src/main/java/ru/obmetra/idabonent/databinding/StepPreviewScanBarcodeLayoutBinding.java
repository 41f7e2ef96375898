/*
 * Bundles the barcode-scan preview step screen into one object holding typed references to its
 * scan action, description, image, step and title texts, toolbar and loading overlay. Callers
 * reach it through inflate, which always ends in bind, or by calling bind on a root they already
 * inflated. bind searches each required child once, in a fixed order, and passes them all to the
 * constructor. Any child that cannot be found stops binding with an exception, so a returned
 * binding never holds a missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepPreviewScanBarcodeLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descScanBarcodeActionScanView;

  @NonNull
  public final TextView descScanBarcodeDescriptionView;

  /**
   * Typed as plain View, so image-specific methods need a cast.
   */
  @NonNull
  public final View descScanBarcodeImageView;

  /**
   * Kept as a nested binding so the loader's own children are reached through it.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding descScanBarcodeLoadingView;

  @NonNull
  public final TextView descScanBarcodeStepView;

  @NonNull
  public final TextView descScanBarcodeTitleView;

  @NonNull
  public final Toolbar descScanBarcodeToolbarView;

  public StepPreviewScanBarcodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descScanBarcodeActionScanView,
      @NonNull TextView descScanBarcodeDescriptionView, @NonNull View descScanBarcodeImageView,
      @NonNull CustomLoaderBackgroundViewBinding descScanBarcodeLoadingView,
      @NonNull TextView descScanBarcodeStepView, @NonNull TextView descScanBarcodeTitleView,
      @NonNull Toolbar descScanBarcodeToolbarView) {
    this.rootView = rootView;
    this.descScanBarcodeActionScanView = descScanBarcodeActionScanView;
    this.descScanBarcodeDescriptionView = descScanBarcodeDescriptionView;
    this.descScanBarcodeImageView = descScanBarcodeImageView;
    this.descScanBarcodeLoadingView = descScanBarcodeLoadingView;
    this.descScanBarcodeStepView = descScanBarcodeStepView;
    this.descScanBarcodeTitleView = descScanBarcodeTitleView;
    this.descScanBarcodeToolbarView = descScanBarcodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPreviewScanBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPreviewScanBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters with attach set to false, and addView attaches
    // afterwards; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.step_preview_scan_barcode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPreviewScanBarcodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so any break leaves it at the first view not found. If
    // the description (second) and the title (sixth) are both missing, the message names the
    // description and later views are never searched.
    missingId: {
      id = R.id.desc_scan_barcode_action_scan_view;
      TextView descScanBarcodeActionScanView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeActionScanView == null) {
        break missingId;
      }

      id = R.id.desc_scan_barcode_description_view;
      TextView descScanBarcodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.desc_scan_barcode_image_view;
      View descScanBarcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeImageView == null) {
        break missingId;
      }

      id = R.id.desc_scan_barcode_loading_view;
      View descScanBarcodeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeLoadingView == null) {
        break missingId;
      }
      // The nested bind runs right after the loader is found, before the step, title and toolbar
      // checks.
      CustomLoaderBackgroundViewBinding binding_descScanBarcodeLoadingView = CustomLoaderBackgroundViewBinding.bind(descScanBarcodeLoadingView);

      id = R.id.desc_scan_barcode_step_view;
      TextView descScanBarcodeStepView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeStepView == null) {
        break missingId;
      }

      id = R.id.desc_scan_barcode_title_view;
      TextView descScanBarcodeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeTitleView == null) {
        break missingId;
      }

      id = R.id.desc_scan_barcode_toolbar_view;
      Toolbar descScanBarcodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (descScanBarcodeToolbarView == null) {
        break missingId;
      }

      // The cast runs only once all seven children are found; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new StepPreviewScanBarcodeLayoutBinding((ConstraintLayout) rootView,
          descScanBarcodeActionScanView, descScanBarcodeDescriptionView, descScanBarcodeImageView,
          binding_descScanBarcodeLoadingView, descScanBarcodeStepView, descScanBarcodeTitleView,
          descScanBarcodeToolbarView);
    }
    // The message holds the full resource name, for example
    // "ru.obmetra.idabonent:id/desc_scan_barcode_step_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
