/*
 * Gives typed access to the host layout for sellers of a representer point, a single
 * FragmentContainerView root. Both inflate overloads inflate
 * activity_sellers_of_representer_point_host_view and delegate to bind. bind rejects a null root,
 * casts it, and stores it in both rootView and sellerOfRepresenterHostFragment, so the two fields
 * refer to one view.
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

public final class ActivitySellersOfRepresenterPointHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView sellerOfRepresenterHostFragment;

  public ActivitySellersOfRepresenterPointHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView sellerOfRepresenterHostFragment) {
    this.rootView = rootView;
    this.sellerOfRepresenterHostFragment = sellerOfRepresenterHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellersOfRepresenterPointHostViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellersOfRepresenterPointHostViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets the parent only for layout params. If attachToParent is true, the view is added
    // afterwards with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sellers_of_representer_point_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellersOfRepresenterPointHostViewBinding bind(@NonNull View rootView) {
    // The null check gives a named NullPointerException rather than a failure further on; @NonNull
    // is only an annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView sellerOfRepresenterHostFragment = (FragmentContainerView) rootView;

    return new ActivitySellersOfRepresenterPointHostViewBinding((FragmentContainerView) rootView,
        sellerOfRepresenterHostFragment);
  }
}
