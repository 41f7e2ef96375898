/*
 * Inflates fragment_auth_phone_view and holds typed references to its phone input, title, hint and
 * action texts, its toolbar, a repeat-message text and a nested loader binding. Both inflate
 * overloads end in bind, which searches beneath the root for each ID in field order. It throws
 * NullPointerException naming the first one absent. The view with ID phone_progress_view is not
 * kept as a View but wrapped in CustomLoaderBackgroundViewBinding right after it is found.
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

public final class FragmentAuthPhoneViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneActionView;

  /**
   * The lookup in bind requires the view under phone_field_view to be a CompoundInputPhoneView or
   * a subclass. Any other class fails the cast on assignment.
   */
  @NonNull
  public final CompoundInputPhoneView phoneFieldView;

  @NonNull
  public final TextView phoneHintView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding phoneProgressView;

  @NonNull
  public final TextView phoneTitleView;

  @NonNull
  public final Toolbar phoneToolbarView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  public FragmentAuthPhoneViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView phoneActionView, @NonNull CompoundInputPhoneView phoneFieldView,
      @NonNull TextView phoneHintView, @NonNull CustomLoaderBackgroundViewBinding phoneProgressView,
      @NonNull TextView phoneTitleView, @NonNull Toolbar phoneToolbarView,
      @NonNull TextView smsCodeRepeatMessageView) {
    this.rootView = rootView;
    this.phoneActionView = phoneActionView;
    this.phoneFieldView = phoneFieldView;
    this.phoneHintView = phoneHintView;
    this.phoneProgressView = phoneProgressView;
    this.phoneTitleView = phoneTitleView;
    this.phoneToolbarView = phoneToolbarView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthPhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root
    // rather than parent, and that root is what bind needs. addView below then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_phone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthPhoneViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.phone_action_view;
      TextView phoneActionView = ViewBindings.findChildViewById(rootView, id);
      // If the action text is absent, lookups stop here, so the error names phone_action_view even
      // when later views are also missing.
      if (phoneActionView == null) {
        break missingId;
      }

      id = R.id.phone_field_view;
      CompoundInputPhoneView phoneFieldView = ViewBindings.findChildViewById(rootView, id);
      if (phoneFieldView == null) {
        break missingId;
      }

      id = R.id.phone_hint_view;
      TextView phoneHintView = ViewBindings.findChildViewById(rootView, id);
      if (phoneHintView == null) {
        break missingId;
      }

      id = R.id.phone_progress_view;
      View phoneProgressView = ViewBindings.findChildViewById(rootView, id);
      if (phoneProgressView == null) {
        break missingId;
      }
      // Built before the title, toolbar and repeat-message lookups, so the nested binding is
      // created even if one of those then fails.
      CustomLoaderBackgroundViewBinding binding_phoneProgressView = CustomLoaderBackgroundViewBinding.bind(phoneProgressView);

      id = R.id.phone_title_view;
      TextView phoneTitleView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleView == null) {
        break missingId;
      }

      id = R.id.phone_toolbar_view;
      Toolbar phoneToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (phoneToolbarView == null) {
        break missingId;
      }

      id = R.id.sms_code_repeat_message_view;
      TextView smsCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeRepeatMessageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches field order. The root cast
      // requires a ConstraintLayout.
      return new FragmentAuthPhoneViewBinding((ConstraintLayout) rootView, phoneActionView,
          phoneFieldView, phoneHintView, binding_phoneProgressView, phoneTitleView,
          phoneToolbarView, smsCodeRepeatMessageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
