/*
 * Gives typed access to the sale point host layout, whose root is a FragmentContainerView. The
 * inflate overloads inflate the layout and hand the root to bind. bind casts it once and gives the
 * same view to both rootView and salePointHostFragment, so callers can use either field as the
 * fragment container.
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

public final class ActivitySalePointHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView salePointHostFragment;

  public ActivitySalePointHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView salePointHostFragment) {
    this.rootView = rootView;
    this.salePointHostFragment = salePointHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalePointHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalePointHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sale_point_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalePointHostViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly with no child lookup; a root of any other view type throws
    // ClassCastException here.
    FragmentContainerView salePointHostFragment = (FragmentContainerView) rootView;

    return new ActivitySalePointHostViewBinding((FragmentContainerView) rootView,
        salePointHostFragment);
  }
}
