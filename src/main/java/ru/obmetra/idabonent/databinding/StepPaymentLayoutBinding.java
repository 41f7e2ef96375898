/*
 * Bundles the payment step screen into one object holding typed references to its twelve child
 * views plus the root. These are a card, a pay action, name and sum hint/value pairs, a title, a
 * toolbar, two currency options, a selection title and a loading overlay. Callers reach it through
 * inflate, which always finishes in bind, or by calling bind on a root they inflated themselves.
 * bind looks up every child in a fixed order before building the object, so a finished binding
 * never holds a missing view. The first child it cannot find stops the process with an exception.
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

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class StepPaymentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so when it is absent the error names it whatever other views are also
   * missing.
   */
  @NonNull
  public final MaterialCardView mcvPaymentTypeSelectionContent;

  @NonNull
  public final TextView paymentActionPayView;

  @NonNull
  public final TextView paymentNameHintView;

  @NonNull
  public final TextView paymentNameValueView;

  /**
   * Kept as a nested binding so the loader's own children can be reached without another search.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding paymentProgressView;

  @NonNull
  public final TextView paymentSumHintView;

  @NonNull
  public final TextView paymentSumValueView;

  @NonNull
  public final TextView paymentTitleView;

  @NonNull
  public final Toolbar paymentToolbarView;

  /**
   * The two currency options are separate required views; a layout that drops either one cannot be
   * bound.
   */
  @NonNull
  public final TextView tvPaymentActionSelectRub;

  @NonNull
  public final TextView tvPaymentActionSelectUsd;

  @NonNull
  public final TextView tvPaymentTypeSelectionTitle;

  /**
   * The constructor checks nothing, and NonNull only states the contract; bind is the path that
   * ensures every argument was actually found.
   */
  public StepPaymentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView mcvPaymentTypeSelectionContent,
      @NonNull TextView paymentActionPayView, @NonNull TextView paymentNameHintView,
      @NonNull TextView paymentNameValueView,
      @NonNull CustomLoaderBackgroundViewBinding paymentProgressView,
      @NonNull TextView paymentSumHintView, @NonNull TextView paymentSumValueView,
      @NonNull TextView paymentTitleView, @NonNull Toolbar paymentToolbarView,
      @NonNull TextView tvPaymentActionSelectRub, @NonNull TextView tvPaymentActionSelectUsd,
      @NonNull TextView tvPaymentTypeSelectionTitle) {
    this.rootView = rootView;
    this.mcvPaymentTypeSelectionContent = mcvPaymentTypeSelectionContent;
    this.paymentActionPayView = paymentActionPayView;
    this.paymentNameHintView = paymentNameHintView;
    this.paymentNameValueView = paymentNameValueView;
    this.paymentProgressView = paymentProgressView;
    this.paymentSumHintView = paymentSumHintView;
    this.paymentSumValueView = paymentSumValueView;
    this.paymentTitleView = paymentTitleView;
    this.paymentToolbarView = paymentToolbarView;
    this.tvPaymentActionSelectRub = tvPaymentActionSelectRub;
    this.tvPaymentActionSelectUsd = tvPaymentActionSelectUsd;
    this.tvPaymentTypeSelectionTitle = tvPaymentTypeSelectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it provide layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.step_payment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPaymentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and store each ID in id before searching. If both
    // payment_sum_hint_view (sixth) and tvPaymentActionSelectUsd (eleventh) are missing, the break
    // at the sixth leaves id at the sum hint and the Usd option is never searched.
    missingId: {
      id = R.id.mcvPaymentTypeSelectionContent;
      MaterialCardView mcvPaymentTypeSelectionContent = ViewBindings.findChildViewById(rootView, id);
      if (mcvPaymentTypeSelectionContent == null) {
        break missingId;
      }

      id = R.id.payment_action_pay_view;
      TextView paymentActionPayView = ViewBindings.findChildViewById(rootView, id);
      if (paymentActionPayView == null) {
        break missingId;
      }

      id = R.id.payment_name_hint_view;
      TextView paymentNameHintView = ViewBindings.findChildViewById(rootView, id);
      if (paymentNameHintView == null) {
        break missingId;
      }

      id = R.id.payment_name_value_view;
      TextView paymentNameValueView = ViewBindings.findChildViewById(rootView, id);
      if (paymentNameValueView == null) {
        break missingId;
      }

      id = R.id.payment_progress_view;
      View paymentProgressView = ViewBindings.findChildViewById(rootView, id);
      if (paymentProgressView == null) {
        break missingId;
      }
      // The nested bind runs right after the loader is found, before the remaining seven checks,
      // so it runs even if one of them later fails.
      CustomLoaderBackgroundViewBinding binding_paymentProgressView = CustomLoaderBackgroundViewBinding.bind(paymentProgressView);

      id = R.id.payment_sum_hint_view;
      TextView paymentSumHintView = ViewBindings.findChildViewById(rootView, id);
      if (paymentSumHintView == null) {
        break missingId;
      }

      id = R.id.payment_sum_value_view;
      TextView paymentSumValueView = ViewBindings.findChildViewById(rootView, id);
      if (paymentSumValueView == null) {
        break missingId;
      }

      id = R.id.payment_title_view;
      TextView paymentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitleView == null) {
        break missingId;
      }

      id = R.id.payment_toolbar_view;
      Toolbar paymentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (paymentToolbarView == null) {
        break missingId;
      }

      id = R.id.tvPaymentActionSelectRub;
      TextView tvPaymentActionSelectRub = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentActionSelectRub == null) {
        break missingId;
      }

      id = R.id.tvPaymentActionSelectUsd;
      TextView tvPaymentActionSelectUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentActionSelectUsd == null) {
        break missingId;
      }

      id = R.id.tvPaymentTypeSelectionTitle;
      TextView tvPaymentTypeSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTypeSelectionTitle == null) {
        break missingId;
      }

      // Casting happens only after all twelve children are found; a root of another type then
      // throws ClassCastException.
      return new StepPaymentLayoutBinding((ConstraintLayout) rootView,
          mcvPaymentTypeSelectionContent, paymentActionPayView, paymentNameHintView,
          paymentNameValueView, binding_paymentProgressView, paymentSumHintView,
          paymentSumValueView, paymentTitleView, paymentToolbarView, tvPaymentActionSelectRub,
          tvPaymentActionSelectUsd, tvPaymentTypeSelectionTitle);
    }
    // For example, a missing currency option yields "Missing required view with ID:
    // ru.obmetra.idabonent:id/tvPaymentActionSelectRub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
