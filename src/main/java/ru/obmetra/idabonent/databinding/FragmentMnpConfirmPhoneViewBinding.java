/*
 * Gives typed access to the views of the fragment_mnp_confirm_phone_view layout. inflate builds
 * the view tree, bind finds each required child by id, and the constructor stores the results in
 * final fields, with getRoot returning the top ConstraintLayout. Lookups run in a fixed order and
 * stop at the first view that is absent, which is reported by its resource name in a
 * NullPointerException. A binding that is returned therefore has every field set.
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
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class FragmentMnpConfirmPhoneViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView mnpConfirmPhoneActionView;

  @NonNull
  public final CompoundInputPhoneView mnpConfirmPhoneFieldView;

  @NonNull
  public final TextView mnpConfirmPhoneHintView;

  /**
   * Holds a nested binding built from the included loader subtree, not the raw view, so that
   * subtree's own views are reached through it.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding mnpConfirmPhoneProgressView;

  @NonNull
  public final TextView mnpConfirmPhoneTitleView;

  @NonNull
  public final Toolbar mnpConfirmPhoneToolbarView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  /**
   * Only stores the references and checks nothing, so any caller other than bind must pass views
   * taken from the same inflated tree.
   */
  public FragmentMnpConfirmPhoneViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mnpConfirmPhoneActionView,
      @NonNull CompoundInputPhoneView mnpConfirmPhoneFieldView,
      @NonNull TextView mnpConfirmPhoneHintView,
      @NonNull CustomLoaderBackgroundViewBinding mnpConfirmPhoneProgressView,
      @NonNull TextView mnpConfirmPhoneTitleView, @NonNull Toolbar mnpConfirmPhoneToolbarView,
      @NonNull TextView smsCodeRepeatMessageView) {
    this.rootView = rootView;
    this.mnpConfirmPhoneActionView = mnpConfirmPhoneActionView;
    this.mnpConfirmPhoneFieldView = mnpConfirmPhoneFieldView;
    this.mnpConfirmPhoneHintView = mnpConfirmPhoneHintView;
    this.mnpConfirmPhoneProgressView = mnpConfirmPhoneProgressView;
    this.mnpConfirmPhoneTitleView = mnpConfirmPhoneTitleView;
    this.mnpConfirmPhoneToolbarView = mnpConfirmPhoneToolbarView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMnpConfirmPhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMnpConfirmPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root and not the parent;
    // any attaching is done by hand below. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_mnp_confirm_phone_view, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent makes this call on null, so true must
      // come with a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMnpConfirmPhoneViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the view that failed. For
    // example, with the action view present but the field view absent, id holds
    // R.id.mnp_confirm_phone_field_view.
    missingId: {
      id = R.id.mnp_confirm_phone_action_view;
      TextView mnpConfirmPhoneActionView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneActionView == null) {
        break missingId;
      }

      id = R.id.mnp_confirm_phone_field_view;
      CompoundInputPhoneView mnpConfirmPhoneFieldView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneFieldView == null) {
        break missingId;
      }

      id = R.id.mnp_confirm_phone_hint_view;
      TextView mnpConfirmPhoneHintView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneHintView == null) {
        break missingId;
      }

      id = R.id.mnp_confirm_phone_progress_view;
      View mnpConfirmPhoneProgressView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneProgressView == null) {
        break missingId;
      }
      // The included loader subtree is wrapped by its own binding's bind before the remaining
      // lookups run.
      CustomLoaderBackgroundViewBinding binding_mnpConfirmPhoneProgressView = CustomLoaderBackgroundViewBinding.bind(mnpConfirmPhoneProgressView);

      id = R.id.mnp_confirm_phone_title_view;
      TextView mnpConfirmPhoneTitleView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneTitleView == null) {
        break missingId;
      }

      id = R.id.mnp_confirm_phone_toolbar_view;
      Toolbar mnpConfirmPhoneToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (mnpConfirmPhoneToolbarView == null) {
        break missingId;
      }

      id = R.id.sms_code_repeat_message_view;
      TextView smsCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeRepeatMessageView == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; any other root type fails with
      // a ClassCastException, after every lookup has succeeded.
      return new FragmentMnpConfirmPhoneViewBinding((ConstraintLayout) rootView,
          mnpConfirmPhoneActionView, mnpConfirmPhoneFieldView, mnpConfirmPhoneHintView,
          binding_mnpConfirmPhoneProgressView, mnpConfirmPhoneTitleView,
          mnpConfirmPhoneToolbarView, smsCodeRepeatMessageView);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
