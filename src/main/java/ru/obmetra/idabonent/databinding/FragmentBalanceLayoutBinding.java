/*
 * Holds typed references to the views of the balance replenishment layout, whose root is a
 * ScrollView. Both inflate overloads inflate the layout resource and pass its root to bind. bind
 * looks up twelve child views by id in a fixed order and builds the holder only after every lookup
 * succeeds. The first id that cannot be found aborts binding with a NullPointerException naming
 * that resource. Callers then read views through the public final fields and the root through
 * getRoot.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class FragmentBalanceLayoutBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ScrollView. A root of any other class therefore fails with
   * ClassCastException, but only after all twelve lookups have succeeded.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView replenishActionView;

  @NonNull
  public final TextView replenishCommissionView;

  @NonNull
  public final TextView replenishConditionsAndLimitsView;

  @NonNull
  public final LinearLayout replenishFieldsContent;

  @NonNull
  public final TextView replenishHintLimitView;

  @NonNull
  public final ProgressBar replenishLoadingView;

  /**
   * The lookup is typed to this custom class, so the view under replenish_phone_view must be that
   * class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CompoundInputPhoneView replenishPhoneView;

  @NonNull
  public final AppCompatEditText replenishSumView;

  @NonNull
  public final TextView replenishTitle;

  @NonNull
  public final Toolbar replenishToolbarView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Only stores the references and performs no lookup or null check, so views passed here directly
   * are kept exactly as given.
   */
  public FragmentBalanceLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView replenishActionView, @NonNull TextView replenishCommissionView,
      @NonNull TextView replenishConditionsAndLimitsView,
      @NonNull LinearLayout replenishFieldsContent, @NonNull TextView replenishHintLimitView,
      @NonNull ProgressBar replenishLoadingView, @NonNull CompoundInputPhoneView replenishPhoneView,
      @NonNull AppCompatEditText replenishSumView, @NonNull TextView replenishTitle,
      @NonNull Toolbar replenishToolbarView, @NonNull TextView textView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.replenishActionView = replenishActionView;
    this.replenishCommissionView = replenishCommissionView;
    this.replenishConditionsAndLimitsView = replenishConditionsAndLimitsView;
    this.replenishFieldsContent = replenishFieldsContent;
    this.replenishHintLimitView = replenishHintLimitView;
    this.replenishLoadingView = replenishLoadingView;
    this.replenishPhoneView = replenishPhoneView;
    this.replenishSumView = replenishSumView;
    this.replenishTitle = replenishTitle;
    this.replenishToolbarView = replenishToolbarView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  /**
   * Narrows the interface's View return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static FragmentBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it can still build layout params from parent
   * while returning the layout root rather than parent. Attaching is then done by hand. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_balance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBalanceLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds exactly the id whose view was
    // missing.
    int id;
    // Every failed lookup breaks out of this label, while success returns from inside the block.
    // The local string declared after it may reuse the name because labels live in a separate
    // namespace.
    missingId: {
      id = R.id.replenish_action_view;
      TextView replenishActionView = ViewBindings.findChildViewById(rootView, id);
      if (replenishActionView == null) {
        break missingId;
      }

      id = R.id.replenish_commission_view;
      TextView replenishCommissionView = ViewBindings.findChildViewById(rootView, id);
      if (replenishCommissionView == null) {
        break missingId;
      }

      id = R.id.replenish_conditions_and_limits_view;
      TextView replenishConditionsAndLimitsView = ViewBindings.findChildViewById(rootView, id);
      if (replenishConditionsAndLimitsView == null) {
        break missingId;
      }

      id = R.id.replenish_fields_content;
      LinearLayout replenishFieldsContent = ViewBindings.findChildViewById(rootView, id);
      if (replenishFieldsContent == null) {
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
      CompoundInputPhoneView replenishPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (replenishPhoneView == null) {
        break missingId;
      }

      // For example, if the layout lacks replenish_sum_view, the seven earlier views are found and
      // id is left at R.id.replenish_sum_view. The break skips the last four lookups, and the
      // thrown message names that resource.
      id = R.id.replenish_sum_view;
      AppCompatEditText replenishSumView = ViewBindings.findChildViewById(rootView, id);
      if (replenishSumView == null) {
        break missingId;
      }

      id = R.id.replenish_title;
      TextView replenishTitle = ViewBindings.findChildViewById(rootView, id);
      if (replenishTitle == null) {
        break missingId;
      }

      id = R.id.replenish_toolbar_view;
      Toolbar replenishToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (replenishToolbarView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return non-null, so a partly filled binding is never
      // built.
      return new FragmentBalanceLayoutBinding((ScrollView) rootView, replenishActionView,
          replenishCommissionView, replenishConditionsAndLimitsView, replenishFieldsContent,
          replenishHintLimitView, replenishLoadingView, replenishPhoneView, replenishSumView,
          replenishTitle, replenishToolbarView, textView, textView2);
    }
    // Resolves the id through rootView's Resources into its qualified package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required view surfaces to callers as a NullPointerException, not as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
