/*
 * Binds the activation host layout, a FrameLayout root holding a fragment container and a camera
 * preview TextureView. inflate creates the layout detached, adds it to the parent only when asked,
 * and hands the root to bind. bind looks up each child by id and wraps the three views in one
 * binding object. When a lookup fails, bind throws a NullPointerException carrying the resource
 * name of the id that was not found.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ActivityActivationHostViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView activationSimHostFragment;

  /**
   * Preview surface found under id cameraPreview inside the root.
   */
  @NonNull
  public final TextureView cameraPreview;

  public ActivityActivationHostViewBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView activationSimHostFragment,
      @NonNull TextureView cameraPreview) {
    this.rootView = rootView;
    this.activationSimHostFragment = activationSimHostFragment;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivationHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the inflater use parent for layout params,
    // while attachment is left to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_activation_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationHostViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Each failed lookup breaks out of the labeled block to one shared error path, and id then
    // names the view that failed. For example, if the container is found but cameraPreview is not,
    // the message names cameraPreview.
    missingId: {
      id = R.id.activation_sim_host_fragment;
      FragmentContainerView activationSimHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (activationSimHostFragment == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      TextureView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityActivationHostViewBinding((FrameLayout) rootView,
          activationSimHostFragment, cameraPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
