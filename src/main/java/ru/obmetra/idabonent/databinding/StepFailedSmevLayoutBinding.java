/*
 * Binds the step_failed_smev_layout resource: seven required views, one of them an included
 * loader, are found under the root and stored in final fields. inflate creates the tree and hands
 * its root to bind. bind checks the ids one by one, starting with the loader, and builds the
 * object only when all of them are present. The loader is exposed through its own binding type,
 * and getRoot returns the ConstraintLayout root.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepFailedSmevLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included loader rather than the View itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding failedSmevProgressView;

  @NonNull
  public final ImageView ivFailedAlertView;

  @NonNull
  public final Toolbar tlbSmevFailedToolbar;

  @NonNull
  public final TextView tvSmevFailedActionContinueView;

  @NonNull
  public final TextView tvSmevFailedActionRepeatView;

  @NonNull
  public final TextView tvSmevFailedDescriptionView;

  @NonNull
  public final TextView tvSmevFailedTitleView;

  /**
   * Stores each view unchecked; the non-null guarantee comes from bind's lookups.
   */
  public StepFailedSmevLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomLoaderBackgroundViewBinding failedSmevProgressView,
      @NonNull ImageView ivFailedAlertView, @NonNull Toolbar tlbSmevFailedToolbar,
      @NonNull TextView tvSmevFailedActionContinueView,
      @NonNull TextView tvSmevFailedActionRepeatView,
      @NonNull TextView tvSmevFailedDescriptionView, @NonNull TextView tvSmevFailedTitleView) {
    this.rootView = rootView;
    this.failedSmevProgressView = failedSmevProgressView;
    this.ivFailedAlertView = ivFailedAlertView;
    this.tlbSmevFailedToolbar = tlbSmevFailedToolbar;
    this.tvSmevFailedActionContinueView = tvSmevFailedActionContinueView;
    this.tvSmevFailedActionRepeatView = tvSmevFailedActionRepeatView;
    this.tvSmevFailedDescriptionView = tvSmevFailedDescriptionView;
    this.tvSmevFailedTitleView = tvSmevFailedTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind was given, typed as ConstraintLayout.
    return rootView;
  }

  /**
   * Inflates detached, with a null parent, so no parent layout params are applied to the root.
   */
  @NonNull
  public static StepFailedSmevLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepFailedSmevLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the layout root. addView below does any
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.step_failed_smev_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepFailedSmevLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.failed_smev_progress_view;
      // The loader is checked first, so if it is missing no other view is looked up and it is the
      // one reported.
      View failedSmevProgressView = ViewBindings.findChildViewById(rootView, id);
      if (failedSmevProgressView == null) {
        break missingId;
      }
      // Wrapping happens before the next lookup, so the nested binding is built even if a later
      // lookup fails and discards it.
      CustomLoaderBackgroundViewBinding binding_failedSmevProgressView = CustomLoaderBackgroundViewBinding.bind(failedSmevProgressView);

      id = R.id.ivFailedAlertView;
      ImageView ivFailedAlertView = ViewBindings.findChildViewById(rootView, id);
      if (ivFailedAlertView == null) {
        break missingId;
      }

      id = R.id.tlbSmevFailedToolbar;
      Toolbar tlbSmevFailedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tlbSmevFailedToolbar == null) {
        break missingId;
      }

      id = R.id.tvSmevFailedActionContinueView;
      TextView tvSmevFailedActionContinueView = ViewBindings.findChildViewById(rootView, id);
      if (tvSmevFailedActionContinueView == null) {
        break missingId;
      }

      id = R.id.tvSmevFailedActionRepeatView;
      TextView tvSmevFailedActionRepeatView = ViewBindings.findChildViewById(rootView, id);
      if (tvSmevFailedActionRepeatView == null) {
        break missingId;
      }

      id = R.id.tvSmevFailedDescriptionView;
      TextView tvSmevFailedDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tvSmevFailedDescriptionView == null) {
        break missingId;
      }

      id = R.id.tvSmevFailedTitleView;
      TextView tvSmevFailedTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvSmevFailedTitleView == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the tree; any other type throws
      // ClassCastException here.
      return new StepFailedSmevLayoutBinding((ConstraintLayout) rootView,
          binding_failedSmevProgressView, ivFailedAlertView, tlbSmevFailedToolbar,
          tvSmevFailedActionContinueView, tvSmevFailedActionRepeatView, tvSmevFailedDescriptionView,
          tvSmevFailedTitleView);
    }
    // Reached only through a break, with id holding the first lookup that failed. A missing alert
    // image, for example, is reported as "ru.obmetra.idabonent:id/ivFailedAlertView".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: callers get either every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
