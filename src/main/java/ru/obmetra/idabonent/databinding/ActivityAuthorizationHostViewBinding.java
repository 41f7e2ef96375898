/*
 * Binds the authorization host layout, whose root view is itself the fragment container, so both
 * fields of the binding refer to the same view. inflate creates the layout detached, attaches it
 * only when requested, and passes the root to bind. bind wraps the root without any child lookup.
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

public final class ActivityAuthorizationHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView authorizationHostFragment;

  public ActivityAuthorizationHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView authorizationHostFragment) {
    this.rootView = rootView;
    this.authorizationHostFragment = authorizationHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorizationHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorizationHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps parent's layout params while attachment
    // follows the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_authorization_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorizationHostViewBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is made because the root is the container itself; a root of another type throws
    // ClassCastException at this cast.
    FragmentContainerView authorizationHostFragment = (FragmentContainerView) rootView;

    return new ActivityAuthorizationHostViewBinding((FragmentContainerView) rootView,
        authorizationHostFragment);
  }
}
