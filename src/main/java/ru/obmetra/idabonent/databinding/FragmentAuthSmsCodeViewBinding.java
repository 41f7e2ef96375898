/*
 * Inflates fragment_auth_sms_code_view and keeps typed references to its code input, its
 * description, title, send and repeat-message texts, its toolbar and a nested loader binding. bind
 * finds each view beneath the root and fails on the first missing ID. The loader view is wrapped
 * in CustomLoaderBackgroundViewBinding as soon as it is found. Both inflate overloads only produce
 * the tree and pass it to bind.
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
import ru.obmetra.idabonent.presentation.base.view.text.input.CodeInputView;

public final class FragmentAuthSmsCodeViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView smsCodeDescriptionView;

  @NonNull
  public final CodeInputView smsCodeEditView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding smsCodeLoadingView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  @NonNull
  public final TextView smsCodeSendView;

  @NonNull
  public final TextView smsCodeTitleView;

  @NonNull
  public final Toolbar smsCodeToolbarView;

  /**
   * Parameters are not in field order: four TextViews come first, then the toolbar, the root, the
   * loader binding and the code input. Because the four TextView parameters share a type, swapping
   * two of them still compiles but wires the wrong views, so callers must match positions exactly.
   */
  public FragmentAuthSmsCodeViewBinding(@NonNull TextView smsCodeDescriptionView,
      @NonNull TextView smsCodeRepeatMessageView, @NonNull TextView smsCodeSendView,
      @NonNull TextView smsCodeTitleView, @NonNull Toolbar smsCodeToolbarView,
      @NonNull ConstraintLayout rootView,
      @NonNull CustomLoaderBackgroundViewBinding smsCodeLoadingView,
      @NonNull CodeInputView smsCodeEditView) {
    this.rootView = rootView;
    this.smsCodeDescriptionView = smsCodeDescriptionView;
    this.smsCodeEditView = smsCodeEditView;
    this.smsCodeLoadingView = smsCodeLoadingView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
    this.smsCodeSendView = smsCodeSendView;
    this.smsCodeTitleView = smsCodeTitleView;
    this.smsCodeToolbarView = smsCodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthSmsCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthSmsCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent,
    // which is what bind needs. The manual addView then requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_auth_sms_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthSmsCodeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Lookups follow field order, not constructor order. The first missing ID is reported, e.g.
    // "ru.obmetra.idabonent:id/sms_code_send_view".
    missingId: {
      id = R.id.sms_code_description_view;
      TextView smsCodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.sms_code_edit_view;
      // The assignment casts the generic result to CodeInputView, so a different view class under
      // this ID throws ClassCastException rather than the missing-view error.
      CodeInputView smsCodeEditView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeEditView == null) {
        break missingId;
      }

      id = R.id.sms_code_loading_view;
      View smsCodeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeLoadingView == null) {
        break missingId;
      }
      // Built right after its null check, ahead of the four remaining lookups.
      CustomLoaderBackgroundViewBinding binding_smsCodeLoadingView = CustomLoaderBackgroundViewBinding.bind(smsCodeLoadingView);

      id = R.id.sms_code_repeat_message_view;
      TextView smsCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeRepeatMessageView == null) {
        break missingId;
      }

      id = R.id.sms_code_send_view;
      TextView smsCodeSendView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeSendView == null) {
        break missingId;
      }

      id = R.id.sms_code_title_view;
      TextView smsCodeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeTitleView == null) {
        break missingId;
      }

      id = R.id.sms_code_toolbar_view;
      Toolbar smsCodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeToolbarView == null) {
        break missingId;
      }

      // Each argument lands in its matching constructor slot despite the reordering. The cast
      // requires the root to be a ConstraintLayout.
      return new FragmentAuthSmsCodeViewBinding(smsCodeDescriptionView, smsCodeRepeatMessageView,
          smsCodeSendView, smsCodeTitleView, smsCodeToolbarView, (ConstraintLayout) rootView,
          binding_smsCodeLoadingView, smsCodeEditView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
