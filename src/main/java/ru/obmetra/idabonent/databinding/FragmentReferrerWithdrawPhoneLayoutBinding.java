/*
 * Binds the referrer withdrawal-by-phone screen. inflate creates
 * fragment_referrer_withdraw_phone_layout and passes its root to bind, which resolves the six
 * child views by ID in order and returns a binding whose final fields hold them. The phone field
 * is the app's own CompoundInputPhoneView and the sum field an AppCompatEditText, both found by ID
 * like the plain widgets. A missing view ends bind with an exception naming the first absent ID.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

/**
 * Views of fragment_referrer_withdraw_phone_layout: the phone and sum fields, the limit hint, the
 * withdraw action and the loader.
 */
public final class FragmentReferrerWithdrawPhoneLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView replenishActionView;

  @NonNull
  public final TextView replenishHintLimitView;

  @NonNull
  public final ProgressBar replenishLoadingView;

  /**
   * Typed as CompoundInputPhoneView, so the view under replenish_phone_view must be that class or
   * a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final CompoundInputPhoneView replenishPhoneView;

  @NonNull
  public final AppCompatEditText replenishSumView;

  @NonNull
  public final Toolbar replenishToolbarView;

  public FragmentReferrerWithdrawPhoneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView replenishActionView, @NonNull TextView replenishHintLimitView,
      @NonNull ProgressBar replenishLoadingView, @NonNull CompoundInputPhoneView replenishPhoneView,
      @NonNull AppCompatEditText replenishSumView, @NonNull Toolbar replenishToolbarView) {
    this.rootView = rootView;
    this.replenishActionView = replenishActionView;
    this.replenishHintLimitView = replenishHintLimitView;
    this.replenishLoadingView = replenishLoadingView;
    this.replenishPhoneView = replenishPhoneView;
    this.replenishSumView = replenishSumView;
    this.replenishToolbarView = replenishToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferrerWithdrawPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferrerWithdrawPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root; addView then attaches it
    // only on request, and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.fragment_referrer_withdraw_phone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferrerWithdrawPhoneLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one exit: any null jumps past the return to the throw, with id left at
    // the failing ID.
    missingId: {
      id = R.id.replenish_action_view;
      TextView replenishActionView = ViewBindings.findChildViewById(rootView, id);
      if (replenishActionView == null) {
        break missingId;
      }

      id = R.id.replenish_hint_limit_view;
      TextView replenishHintLimitView = ViewBindings.findChildViewById(rootView, id);
      if (replenishHintLimitView == null) {
        break missingId;
      }

      id = R.id.replenish_loading_view;
      ProgressBar replenishLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (replenishLoadingView == null) {
        break missingId;
      }

      id = R.id.replenish_phone_view;
      // A view of a different class under this ID throws ClassCastException here instead of
      // reaching the missing-ID path.
      CompoundInputPhoneView replenishPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (replenishPhoneView == null) {
        break missingId;
      }

      id = R.id.replenish_sum_view;
      AppCompatEditText replenishSumView = ViewBindings.findChildViewById(rootView, id);
      if (replenishSumView == null) {
        break missingId;
      }

      id = R.id.replenish_toolbar_view;
      Toolbar replenishToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (replenishToolbarView == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new FragmentReferrerWithdrawPhoneLayoutBinding((ConstraintLayout) rootView,
          replenishActionView, replenishHintLimitView, replenishLoadingView, replenishPhoneView,
          replenishSumView, replenishToolbarView);
    }
    // getResourceName yields a name such as package:id/replenish_sum_view, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
