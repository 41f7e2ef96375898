/*
 * Gives typed access to the select support host layout, whose only view is a root
 * FragmentContainerView. The inflate overloads produce the root and end in bind. bind null-checks
 * and casts it, then passes that same object as both rootView and supportHostFragment.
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

public final class ActivitySelectSupportHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView supportHostFragment;

  /**
   * Stores the two views as given; the constructor itself does not require them to be the same
   * object, only bind makes them so.
   */
  public ActivitySelectSupportHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView supportHostFragment) {
    this.rootView = rootView;
    this.supportHostFragment = supportHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSupportHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSupportHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout params are resolved
    // against it. The root joins the parent only through the addView below.
    View root = inflater.inflate(R.layout.activity_select_support_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSupportHostViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView supportHostFragment = (FragmentContainerView) rootView;

    return new ActivitySelectSupportHostViewBinding((FragmentContainerView) rootView,
        supportHostFragment);
  }
}
