/*
 * Gives typed access to the web host layout, a lone FragmentContainerView root. inflate builds the
 * tree from activity_web_host_view and hands the root to bind. bind checks it for null, casts it,
 * and stores the same object in rootView and webAbonentHostFragment.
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

public final class ActivityWebHostViewBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView webAbonentHostFragment;

  public ActivityWebHostViewBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView webAbonentHostFragment) {
    this.rootView = rootView;
    this.webAbonentHostFragment = webAbonentHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given, so the parent supplies only layout
    // params. Attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_host_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebHostViewBinding bind(@NonNull View rootView) {
    // Since @NonNull is not checked at runtime, a null root fails here with the argument name
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView webAbonentHostFragment = (FragmentContainerView) rootView;

    return new ActivityWebHostViewBinding((FragmentContainerView) rootView, webAbonentHostFragment);
  }
}
