/*
 * Inflates fragment_auth_face_view and exposes its camera preview, graphic overlay, hint text,
 * toolbar, a plain stub view and a nested loader binding. bind finds each view beneath the root in
 * field order and stops at the first missing one. The loader view is wrapped in its own
 * CustomLoaderBackgroundViewBinding as soon as it is found, so callers reach it through
 * faceLoadingView. The inflate overloads only create the view tree and hand it to bind.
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

public final class FragmentAuthFaceViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View faceBlinkBottomStubView;

  @NonNull
  public final TextView faceHintView;

  /**
   * Holds the nested binding built from the view with ID face_loading_view, not that view itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding faceLoadingView;

  @NonNull
  public final GraphicOverlay faceOverlayView;

  @NonNull
  public final PreviewView facePreviewView;

  @NonNull
  public final Toolbar faceToolbarView;

  public FragmentAuthFaceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View faceBlinkBottomStubView, @NonNull TextView faceHintView,
      @NonNull CustomLoaderBackgroundViewBinding faceLoadingView,
      @NonNull GraphicOverlay faceOverlayView, @NonNull PreviewView facePreviewView,
      @NonNull Toolbar faceToolbarView) {
    this.rootView = rootView;
    this.faceBlinkBottomStubView = faceBlinkBottomStubView;
    this.faceHintView = faceHintView;
    this.faceLoadingView = faceLoadingView;
    this.faceOverlayView = faceOverlayView;
    this.facePreviewView = facePreviewView;
    this.faceToolbarView = faceToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthFaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthFaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView below does. When attachToParent is true,
    // parent must therefore be non-null.
    View root = inflater.inflate(R.layout.fragment_auth_face_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthFaceViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.face_blink_bottom_stub_view;
      // Looked up as a plain View, so a view of any class with this ID passes the check.
      View faceBlinkBottomStubView = ViewBindings.findChildViewById(rootView, id);
      if (faceBlinkBottomStubView == null) {
        break missingId;
      }

      id = R.id.face_hint_view;
      TextView faceHintView = ViewBindings.findChildViewById(rootView, id);
      if (faceHintView == null) {
        break missingId;
      }

      id = R.id.face_loading_view;
      View faceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (faceLoadingView == null) {
        break missingId;
      }
      // Wrapped right after its null check and before the overlay, preview and toolbar lookups
      // run. The nested bind therefore runs even if one of those later lookups fails.
      CustomLoaderBackgroundViewBinding binding_faceLoadingView = CustomLoaderBackgroundViewBinding.bind(faceLoadingView);

      id = R.id.face_overlay_view;
      // The generic lookup result is cast to GraphicOverlay on assignment. A view of another class
      // under this ID throws ClassCastException instead of reaching the missing-view path.
      GraphicOverlay faceOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (faceOverlayView == null) {
        break missingId;
      }

      id = R.id.face_preview_view;
      PreviewView facePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (facePreviewView == null) {
        break missingId;
      }

      id = R.id.face_toolbar_view;
      Toolbar faceToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (faceToolbarView == null) {
        break missingId;
      }

      // Every argument is already known to be non-null here. The root cast assumes the layout's
      // top view is a ConstraintLayout.
      return new FragmentAuthFaceViewBinding((ConstraintLayout) rootView, faceBlinkBottomStubView,
          faceHintView, binding_faceLoadingView, faceOverlayView, facePreviewView, faceToolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
