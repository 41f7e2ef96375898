/*
 * Gives typed access to step_tariff_layout: a ConstraintLayout root, fourteen views found by id
 * and a nested loader binding built from a fifteenth. The inflate overloads create the tree from
 * the layout resource and all go through bind, which calls the constructor only after every lookup
 * succeeds. Lookups follow field order, and the first missing id ends the search with a
 * NullPointerException naming it. Nine fields are TextViews and two share the app's
 * CompoundFieldArrowRightView class, so the constructor relies on argument position to tell them
 * apart.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.CompoundFieldArrowRightView;

/**
 * Views of step_tariff_layout: the region and tariff selectors, the price, the continue and MNP
 * actions, the eSIM indicator and a loader kept as a nested binding.
 */
public final class StepTariffLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tariffAddressTextView;

  @NonNull
  public final TextView tariffContinueActionView;

  /**
   * A LinearLayout with its own id, separate from tariffContinueActionView; both must be present
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout tariffContinueLayoutView;

  @NonNull
  public final ImageView tariffEsimIndicatorView;

  @NonNull
  public final TextView tariffIdSimTextView;

  /**
   * Holds the binding made from the view under tariff_loading_view, not the view itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding tariffLoadingView;

  @NonNull
  public final TextView tariffMnpActionView;

  @NonNull
  public final TextView tariffOperatorTextView;

  @NonNull
  public final TextView tariffPhoneTextView;

  @NonNull
  public final TextView tariffPriceTextView;

  /**
   * Both selector fields are CompoundFieldArrowRightView, so a view of another class under either
   * id fails the cast in bind.
   */
  @NonNull
  public final CompoundFieldArrowRightView tariffSelectRegionActionView;

  @NonNull
  public final CompoundFieldArrowRightView tariffSelectTariffActionView;

  @NonNull
  public final TextView tariffStepTextView;

  @NonNull
  public final TextView tariffTitleView;

  @NonNull
  public final Toolbar tariffToolbarView;

  /**
   * Nine parameters are TextViews and two are CompoundFieldArrowRightViews, so the compiler cannot
   * catch two of the same type passed in the wrong place.
   */
  public StepTariffLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tariffAddressTextView, @NonNull TextView tariffContinueActionView,
      @NonNull LinearLayout tariffContinueLayoutView, @NonNull ImageView tariffEsimIndicatorView,
      @NonNull TextView tariffIdSimTextView,
      @NonNull CustomLoaderBackgroundViewBinding tariffLoadingView,
      @NonNull TextView tariffMnpActionView, @NonNull TextView tariffOperatorTextView,
      @NonNull TextView tariffPhoneTextView, @NonNull TextView tariffPriceTextView,
      @NonNull CompoundFieldArrowRightView tariffSelectRegionActionView,
      @NonNull CompoundFieldArrowRightView tariffSelectTariffActionView,
      @NonNull TextView tariffStepTextView, @NonNull TextView tariffTitleView,
      @NonNull Toolbar tariffToolbarView) {
    this.rootView = rootView;
    this.tariffAddressTextView = tariffAddressTextView;
    this.tariffContinueActionView = tariffContinueActionView;
    this.tariffContinueLayoutView = tariffContinueLayoutView;
    this.tariffEsimIndicatorView = tariffEsimIndicatorView;
    this.tariffIdSimTextView = tariffIdSimTextView;
    this.tariffLoadingView = tariffLoadingView;
    this.tariffMnpActionView = tariffMnpActionView;
    this.tariffOperatorTextView = tariffOperatorTextView;
    this.tariffPhoneTextView = tariffPhoneTextView;
    this.tariffPriceTextView = tariffPriceTextView;
    this.tariffSelectRegionActionView = tariffSelectRegionActionView;
    this.tariffSelectTariffActionView = tariffSelectTariffActionView;
    this.tariffStepTextView = tariffStepTextView;
    this.tariffTitleView = tariffTitleView;
    this.tariffToolbarView = tariffToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepTariffLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, which leaves the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepTariffLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and attaching is done below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.step_tariff_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepTariffLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the fifteen lookups, so a break carries out the id whose lookup
    // returned null.
    missingId: {
      id = R.id.tariff_address_text_view;
      TextView tariffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffAddressTextView == null) {
        break missingId;
      }

      id = R.id.tariff_continue_action_view;
      TextView tariffContinueActionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffContinueActionView == null) {
        break missingId;
      }

      id = R.id.tariff_continue_layout_view;
      LinearLayout tariffContinueLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (tariffContinueLayoutView == null) {
        break missingId;
      }

      id = R.id.tariff_esim_indicator_view;
      ImageView tariffEsimIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (tariffEsimIndicatorView == null) {
        break missingId;
      }

      id = R.id.tariff_id_sim_text_view;
      TextView tariffIdSimTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffIdSimTextView == null) {
        break missingId;
      }

      id = R.id.tariff_loading_view;
      View tariffLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (tariffLoadingView == null) {
        break missingId;
      }
      // Runs after six lookups have succeeded, including the loading view's own, and before nine
      // more. If a later id is missing, this nested binding is discarded with the rest.
      CustomLoaderBackgroundViewBinding binding_tariffLoadingView = CustomLoaderBackgroundViewBinding.bind(tariffLoadingView);

      id = R.id.tariff_mnp_action_view;
      TextView tariffMnpActionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffMnpActionView == null) {
        break missingId;
      }

      id = R.id.tariff_operator_text_view;
      TextView tariffOperatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffOperatorTextView == null) {
        break missingId;
      }

      id = R.id.tariff_phone_text_view;
      TextView tariffPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffPhoneTextView == null) {
        break missingId;
      }

      id = R.id.tariff_price_text_view;
      TextView tariffPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffPriceTextView == null) {
        break missingId;
      }

      id = R.id.tariff_select_region_action_view;
      // The assignment casts to CompoundFieldArrowRightView. A TextView or other class left under
      // this id throws ClassCastException, not the missing-id error.
      CompoundFieldArrowRightView tariffSelectRegionActionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffSelectRegionActionView == null) {
        break missingId;
      }

      id = R.id.tariff_select_tariff_action_view;
      CompoundFieldArrowRightView tariffSelectTariffActionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffSelectTariffActionView == null) {
        break missingId;
      }

      id = R.id.tariff_step_text_view;
      TextView tariffStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (tariffStepTextView == null) {
        break missingId;
      }

      id = R.id.tariff_title_view;
      TextView tariffTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_toolbar_view;
      Toolbar tariffToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (tariffToolbarView == null) {
        break missingId;
      }

      // Arguments are given in constructor order; keep this call and the constructor in step when
      // adding or removing a view.
      return new StepTariffLayoutBinding((ConstraintLayout) rootView, tariffAddressTextView,
          tariffContinueActionView, tariffContinueLayoutView, tariffEsimIndicatorView,
          tariffIdSimTextView, binding_tariffLoadingView, tariffMnpActionView,
          tariffOperatorTextView, tariffPhoneTextView, tariffPriceTextView,
          tariffSelectRegionActionView, tariffSelectTariffActionView, tariffStepTextView,
          tariffTitleView, tariffToolbarView);
    }
    // For example, if only tariff_price_text_view is absent, the nine earlier lookups succeed and
    // id still holds R.id.tariff_price_text_view. The message then ends with
    // id/tariff_price_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
