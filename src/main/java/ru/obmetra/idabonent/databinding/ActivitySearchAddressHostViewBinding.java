/*
 * Gives typed access to the search address host layout, a single FragmentContainerView with no
 * children to look up. inflate builds the tree and passes its root to bind. bind checks the root
 * for null and casts it, and the one view fills both rootView and searchAddressHostFragment.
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

public final class ActivitySearchAddressHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView searchAddressHostFragment;

  public ActivitySearchAddressHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView searchAddressHostFragment) {
    this.rootView = rootView;
    this.searchAddressHostFragment = searchAddressHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAddressHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAddressHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_address_host_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it. When
    // false, the parent passed to inflate only supplies layout params for the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAddressHostViewBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null at runtime, so the check throws NullPointerException
    // with the argument name before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView searchAddressHostFragment = (FragmentContainerView) rootView;

    return new ActivitySearchAddressHostViewBinding((FragmentContainerView) rootView, searchAddressHostFragment);
  }
}
