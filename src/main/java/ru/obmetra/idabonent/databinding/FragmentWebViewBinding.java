/*
 * Binds the web screen. inflate creates fragment_web_view and passes its root to bind, which finds
 * the app's CustomWebView and the toolbar by ID and stores them in final fields, throwing with the
 * ID's resource name if either is missing.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.feature.web.view.CustomWebView;

/**
 * Views of fragment_web_view: the toolbar and the web view.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final Toolbar toolbarWebView;

  public FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomWebView customWebView, @NonNull Toolbar toolbarWebView) {
    this.rootView = rootView;
    this.customWebView = customWebView;
    this.toolbarWebView = toolbarWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind; addView attaches it only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_web_view;
      // The view under custom_web_view must be a CustomWebView or a subclass, or this assignment
      // throws ClassCastException instead of the missing-view error.
      CustomWebView customWebView = ViewBindings.findChildViewById(rootView, id);
      if (customWebView == null) {
        break missingId;
      }

      id = R.id.toolbar_web_view;
      Toolbar toolbarWebView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWebView == null) {
        break missingId;
      }

      // Reached only if both lookups succeed; the root must be a ConstraintLayout.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, customWebView, toolbarWebView);
    }
    // A missing toolbar, for example, yields a message ending in :id/toolbar_web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
