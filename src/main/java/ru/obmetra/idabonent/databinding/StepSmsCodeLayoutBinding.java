/*
 * Gives typed access to step_sms_code_layout: a ConstraintLayout root, five views found by id
 * (among them the app's CodeInputView) and the binding of a nested loader. Both inflate overloads
 * inflate the layout resource and finish through bind, the one place where views are looked up.
 * bind checks each id in the order the fields are declared and returns only when all six are
 * found. Otherwise it throws NullPointerException naming the first absent one.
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

/**
 * Views of step_sms_code_layout: the code input, description, send action, repeat message, toolbar
 * and a loader kept as a nested binding.
 */
public final class StepSmsCodeLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView smsCodeDescriptionView;

  @NonNull
  public final CodeInputView smsCodeEditView;

  /**
   * A binding wrapped around the view under sms_code_loading_view rather than a view itself; the
   * constructor takes it already built.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding smsCodeLoadingView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  @NonNull
  public final TextView smsCodeSendView;

  @NonNull
  public final Toolbar smsCodeToolbarView;

  public StepSmsCodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView smsCodeDescriptionView, @NonNull CodeInputView smsCodeEditView,
      @NonNull CustomLoaderBackgroundViewBinding smsCodeLoadingView,
      @NonNull TextView smsCodeRepeatMessageView, @NonNull TextView smsCodeSendView,
      @NonNull Toolbar smsCodeToolbarView) {
    this.rootView = rootView;
    this.smsCodeDescriptionView = smsCodeDescriptionView;
    this.smsCodeEditView = smsCodeEditView;
    this.smsCodeLoadingView = smsCodeLoadingView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
    this.smsCodeSendView = smsCodeSendView;
    this.smsCodeToolbarView = smsCodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached, and the caller adds it wherever
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_sms_code_layout, parent, false);
    // Attaching is done by hand after inflating with attachToRoot false, which requires a non-null
    // parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSmsCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sms_code_description_view;
      TextView smsCodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.sms_code_edit_view;
      // The found view is cast to CodeInputView on assignment. A different class under
      // sms_code_edit_view throws ClassCastException instead of the missing-id error.
      CodeInputView smsCodeEditView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeEditView == null) {
        break missingId;
      }

      id = R.id.sms_code_loading_view;
      View smsCodeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeLoadingView == null) {
        break missingId;
      }
      // Built right after its view is found and before the repeat message, send and toolbar
      // lookups, so a missing later id discards this nested binding.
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

      id = R.id.sms_code_toolbar_view;
      Toolbar smsCodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeToolbarView == null) {
        break missingId;
      }

      // Arguments follow constructor order. Three of them are TextViews and two sit side by side,
      // so swapping those would still compile and fill the wrong fields.
      return new StepSmsCodeLayoutBinding((ConstraintLayout) rootView, smsCodeDescriptionView,
          smsCodeEditView, binding_smsCodeLoadingView, smsCodeRepeatMessageView, smsCodeSendView,
          smsCodeToolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
