/*
 * Binds the step_mnp_esim_layout layout to typed, final references for six required descendants,
 * one of them a loader wrapped as a CustomLoaderBackgroundViewBinding. inflate builds the tree,
 * adds it to the parent only when asked, and passes the root to bind. bind looks the ids up in a
 * fixed order, mixing camelCase ids with one snake_case id, and either builds the binding or
 * throws naming the first id that is missing.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepMnpEsimLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMnpEsimAction;

  @NonNull
  public final TextView btnMnpEsimSkip;

  /**
   * Holds the loader's nested binding, built in bind from the found view, so its members are
   * reached through that object.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding mnpLoadingView;

  @NonNull
  public final Toolbar tlbMnpEsim;

  @NonNull
  public final TextView tvMnpEsimTitle;

  @NonNull
  public final TextView tvMnpEsimTitleDescView;

  /**
   * Only stores the references; no lookup or validation happens here.
   */
  public StepMnpEsimLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMnpEsimAction, @NonNull TextView btnMnpEsimSkip,
      @NonNull CustomLoaderBackgroundViewBinding mnpLoadingView, @NonNull Toolbar tlbMnpEsim,
      @NonNull TextView tvMnpEsimTitle, @NonNull TextView tvMnpEsimTitleDescView) {
    this.rootView = rootView;
    this.btnMnpEsimAction = btnMnpEsimAction;
    this.btnMnpEsimSkip = btnMnpEsimSkip;
    this.mnpLoadingView = mnpLoadingView;
    this.tlbMnpEsim = tlbMnpEsim;
    this.tvMnpEsimTitle = tvMnpEsimTitle;
    this.tvMnpEsimTitleDescView = tvMnpEsimTitleDescView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepMnpEsimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflate call never attaches by itself; the addView below does so only when attachToParent
   * is true, and that path needs a non-null parent.
   */
  @NonNull
  public static StepMnpEsimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_mnp_esim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepMnpEsimLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Each id is stored just before its lookup, so a break carries the id that failed to the error
    // code after this block.
    missingId: {
      id = R.id.btnMnpEsimAction;
      TextView btnMnpEsimAction = ViewBindings.findChildViewById(rootView, id);
      if (btnMnpEsimAction == null) {
        break missingId;
      }

      id = R.id.btnMnpEsimSkip;
      TextView btnMnpEsimSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnMnpEsimSkip == null) {
        break missingId;
      }

      id = R.id.mnp_loading_view;
      View mnpLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mnpLoadingView == null) {
        break missingId;
      }
      // Created only after both button lookups and the loader lookup succeed, and before the
      // toolbar and both titles are checked.
      CustomLoaderBackgroundViewBinding binding_mnpLoadingView = CustomLoaderBackgroundViewBinding.bind(mnpLoadingView);

      id = R.id.tlbMnpEsim;
      Toolbar tlbMnpEsim = ViewBindings.findChildViewById(rootView, id);
      if (tlbMnpEsim == null) {
        break missingId;
      }

      id = R.id.tvMnpEsimTitle;
      TextView tvMnpEsimTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMnpEsimTitle == null) {
        break missingId;
      }

      id = R.id.tvMnpEsimTitleDescView;
      TextView tvMnpEsimTitleDescView = ViewBindings.findChildViewById(rootView, id);
      if (tvMnpEsimTitleDescView == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new StepMnpEsimLayoutBinding((ConstraintLayout) rootView, btnMnpEsimAction,
          btnMnpEsimSkip, binding_mnpLoadingView, tlbMnpEsim, tvMnpEsimTitle,
          tvMnpEsimTitleDescView);
    }
    // Example: if tlbMnpEsim is absent, id holds R.id.tlbMnpEsim and the message ends with that
    // id's full name in package:id/tlbMnpEsim form; the two title views are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
