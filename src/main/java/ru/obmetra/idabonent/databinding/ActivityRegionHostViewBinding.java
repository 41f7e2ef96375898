/*
 * Gives typed access to the region host layout, whose root view is itself a FragmentContainerView.
 * Both inflate overloads build the view tree and finish in bind. bind casts the root and stores it
 * in both fields, so rootView and regionHostFragment end up as one object.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ru.obmetra.idabonent.R;

public final class ActivityRegionHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView regionHostFragment;

  public ActivityRegionHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView regionHostFragment) {
    this.rootView = rootView;
    this.regionHostFragment = regionHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take its layout params from the parent.
    // Attaching happens in the addView below, and only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_region_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionHostViewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView regionHostFragment = (FragmentContainerView) rootView;

    return new ActivityRegionHostViewBinding((FragmentContainerView) rootView, regionHostFragment);
  }
}
