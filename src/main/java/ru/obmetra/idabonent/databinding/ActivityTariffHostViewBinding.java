/*
 * Gives typed access to the tariff host layout, whose root is a FragmentContainerView and has no
 * looked-up children. The inflate overloads create the tree and call bind. bind null-checks and
 * casts the root, then uses it for both rootView and tariffHostFragment.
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

public final class ActivityTariffHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView tariffHostFragment;

  public ActivityTariffHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tariffHostFragment) {
    this.rootView = rootView;
    this.tariffHostFragment = tariffHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTariffHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTariffHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tariff_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTariffHostViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast without any child lookup; the root must be a FragmentContainerView or this throws
    // ClassCastException.
    FragmentContainerView tariffHostFragment = (FragmentContainerView) rootView;

    return new ActivityTariffHostViewBinding((FragmentContainerView) rootView, tariffHostFragment);
  }
}
