/*
 * Binds the ConstraintLayout root of step_scan_face_layout to eight required children, one of them
 * a GraphicOverlay from the app's camera package and one an included loader layout. The inflate
 * overloads inflate that resource without attaching it through the inflater, attach it by hand
 * when asked, and then call bind. bind searches for the ids in a fixed order and keeps the first
 * one it cannot find in id, which becomes the NullPointerException message. On success it wraps
 * the loader include in a CustomLoaderBackgroundViewBinding and calls the constructor, which only
 * stores the references.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay;

public final class StepScanFaceLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View alivenessBlinkBottomStubView;

  /**
   * A ConstraintLayout nested inside the root. Lookups by id search the whole tree under the root,
   * so nesting a view in here does not change how bind finds it.
   */
  @NonNull
  public final ConstraintLayout alivenessHintContainer;

  @NonNull
  public final ImageView alivenessHintIcon;

  @NonNull
  public final TextView alivenessHintText;

  /**
   * A binding of the included loader layout, of the same CustomLoaderBackgroundViewBinding type
   * that StepScanDocumentAbbyCropLayoutBinding uses.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding alivenessLoadingView;

  /**
   * The lookup's inferred cast to GraphicOverlay throws a ClassCastException if the element with
   * this id is another view type.
   */
  @NonNull
  public final GraphicOverlay alivenessOverlayView;

  @NonNull
  public final PreviewView alivenessPreviewView;

  @NonNull
  public final Toolbar alivenessToolbarView;

  public StepScanFaceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View alivenessBlinkBottomStubView,
      @NonNull ConstraintLayout alivenessHintContainer, @NonNull ImageView alivenessHintIcon,
      @NonNull TextView alivenessHintText,
      @NonNull CustomLoaderBackgroundViewBinding alivenessLoadingView,
      @NonNull GraphicOverlay alivenessOverlayView, @NonNull PreviewView alivenessPreviewView,
      @NonNull Toolbar alivenessToolbarView) {
    this.rootView = rootView;
    this.alivenessBlinkBottomStubView = alivenessBlinkBottomStubView;
    this.alivenessHintContainer = alivenessHintContainer;
    this.alivenessHintIcon = alivenessHintIcon;
    this.alivenessHintText = alivenessHintText;
    this.alivenessLoadingView = alivenessLoadingView;
    this.alivenessOverlayView = alivenessOverlayView;
    this.alivenessPreviewView = alivenessPreviewView;
    this.alivenessToolbarView = alivenessToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepScanFaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters declared on the XML root are not applied, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepScanFaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.step_scan_face_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepScanFaceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the view that failed;
    // keep that order when adding views.
    missingId: {
      id = R.id.aliveness_blink_bottom_stub_view;
      View alivenessBlinkBottomStubView = ViewBindings.findChildViewById(rootView, id);
      if (alivenessBlinkBottomStubView == null) {
        break missingId;
      }

      id = R.id.aliveness_hint_container;
      ConstraintLayout alivenessHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (alivenessHintContainer == null) {
        break missingId;
      }

      id = R.id.aliveness_hint_icon;
      ImageView alivenessHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (alivenessHintIcon == null) {
        break missingId;
      }

      id = R.id.aliveness_hint_text;
      TextView alivenessHintText = ViewBindings.findChildViewById(rootView, id);
      if (alivenessHintText == null) {
        break missingId;
      }

      id = R.id.aliveness_loading_view;
      View alivenessLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (alivenessLoadingView == null) {
        break missingId;
      }
      // The nested binding is made at this point, between the loading view lookup and the overlay
      // lookup.
      CustomLoaderBackgroundViewBinding binding_alivenessLoadingView = CustomLoaderBackgroundViewBinding.bind(alivenessLoadingView);

      id = R.id.aliveness_overlay_view;
      GraphicOverlay alivenessOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (alivenessOverlayView == null) {
        break missingId;
      }

      id = R.id.aliveness_preview_view;
      PreviewView alivenessPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (alivenessPreviewView == null) {
        break missingId;
      }

      id = R.id.aliveness_toolbar_view;
      Toolbar alivenessToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (alivenessToolbarView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, and it runs only
      // after all eight lookups pass.
      return new StepScanFaceLayoutBinding((ConstraintLayout) rootView, alivenessBlinkBottomStubView,
          alivenessHintContainer, alivenessHintIcon, alivenessHintText, binding_alivenessLoadingView,
          alivenessOverlayView, alivenessPreviewView, alivenessToolbarView);
    }
    // Reached only through break. For example, a layout without aliveness_preview_view gives the
    // name ru.obmetra.idabonent:id/aliveness_preview_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
