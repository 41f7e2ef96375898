/*
 * Binds the tariff detail screen. inflate creates fragment_tariff_detail_view and passes its root
 * to bind, which finds twenty-five child views by ID and stores them in final fields. The
 * internet, calls and SMS sections each come as a title, a counter title, a counter value, a
 * description and a divider, and the internet section adds a social description with its own
 * divider. Lookups run in alphabetical order of ID name, so the first missing ID in that order is
 * the one reported. Each field is non-null once bind returns.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

/**
 * Views of fragment_tariff_detail_view: title, price, description, the internet, calls and SMS
 * groups, and the choice action.
 */
public final class FragmentTariffDetailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field uses the item_tariff_ ID prefix rather than tariff_detail_, and bind looks it up
   * under item_tariff_expiration_view, so a rename in the layout must match that ID.
   */
  @NonNull
  public final TextView itemTariffExpirationView;

  @NonNull
  public final TextView tariffDetailChoiceActionView;

  @NonNull
  public final TextView tariffDetailDescriptionView;

  @NonNull
  public final TextView tariffDetailNetCounterTitleView;

  @NonNull
  public final TextView tariffDetailNetCounterValueView;

  @NonNull
  public final TextView tariffDetailNetDescriptionView;

  /**
   * This and the other three divider fields are typed as View, the widest type, so they expose no
   * widget-specific methods.
   */
  @NonNull
  public final View tariffDetailNetDividerView;

  /**
   * The social description and its divider belong only to the internet section; the calls and SMS
   * sections have no counterpart fields.
   */
  @NonNull
  public final TextView tariffDetailNetSocialDescriptionView;

  @NonNull
  public final View tariffDetailNetSocialDividerView;

  @NonNull
  public final TextView tariffDetailNetTitleView;

  /**
   * The per-period text and the price are separate TextViews, so each is set independently.
   */
  @NonNull
  public final TextView tariffDetailPerPeriodView;

  /**
   * The price group is found on its own; the price and per-period texts are looked up from the
   * root too, not through this group.
   */
  @NonNull
  public final LinearLayout tariffDetailPriceGroupView;

  @NonNull
  public final TextView tariffDetailPriceView;

  @NonNull
  public final TextView tariffDetailRingsCounterTitleView;

  @NonNull
  public final TextView tariffDetailRingsCounterValueView;

  @NonNull
  public final TextView tariffDetailRingsDescriptionView;

  @NonNull
  public final View tariffDetailRingsDividerView;

  @NonNull
  public final TextView tariffDetailRingsTitleView;

  @NonNull
  public final TextView tariffDetailSmsCounterTitleView;

  @NonNull
  public final TextView tariffDetailSmsCounterValueView;

  @NonNull
  public final TextView tariffDetailSmsDescriptionView;

  @NonNull
  public final View tariffDetailSmsDividerView;

  @NonNull
  public final TextView tariffDetailSmsTitleView;

  @NonNull
  public final TextView tariffDetailTitleView;

  @NonNull
  public final Toolbar tariffDetailToolbarView;

  /**
   * Parameters follow the same alphabetical order as the fields and the lookups in bind; with so
   * many TextView arguments of the same type, swapping two still compiles but mixes views up.
   */
  public FragmentTariffDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTariffExpirationView, @NonNull TextView tariffDetailChoiceActionView,
      @NonNull TextView tariffDetailDescriptionView,
      @NonNull TextView tariffDetailNetCounterTitleView,
      @NonNull TextView tariffDetailNetCounterValueView,
      @NonNull TextView tariffDetailNetDescriptionView, @NonNull View tariffDetailNetDividerView,
      @NonNull TextView tariffDetailNetSocialDescriptionView,
      @NonNull View tariffDetailNetSocialDividerView, @NonNull TextView tariffDetailNetTitleView,
      @NonNull TextView tariffDetailPerPeriodView, @NonNull LinearLayout tariffDetailPriceGroupView,
      @NonNull TextView tariffDetailPriceView, @NonNull TextView tariffDetailRingsCounterTitleView,
      @NonNull TextView tariffDetailRingsCounterValueView,
      @NonNull TextView tariffDetailRingsDescriptionView,
      @NonNull View tariffDetailRingsDividerView, @NonNull TextView tariffDetailRingsTitleView,
      @NonNull TextView tariffDetailSmsCounterTitleView,
      @NonNull TextView tariffDetailSmsCounterValueView,
      @NonNull TextView tariffDetailSmsDescriptionView, @NonNull View tariffDetailSmsDividerView,
      @NonNull TextView tariffDetailSmsTitleView, @NonNull TextView tariffDetailTitleView,
      @NonNull Toolbar tariffDetailToolbarView) {
    // The constructor stores references to the caller's views, so changing a view through a field
    // changes the view on screen.
    this.rootView = rootView;
    this.itemTariffExpirationView = itemTariffExpirationView;
    this.tariffDetailChoiceActionView = tariffDetailChoiceActionView;
    this.tariffDetailDescriptionView = tariffDetailDescriptionView;
    this.tariffDetailNetCounterTitleView = tariffDetailNetCounterTitleView;
    this.tariffDetailNetCounterValueView = tariffDetailNetCounterValueView;
    this.tariffDetailNetDescriptionView = tariffDetailNetDescriptionView;
    this.tariffDetailNetDividerView = tariffDetailNetDividerView;
    this.tariffDetailNetSocialDescriptionView = tariffDetailNetSocialDescriptionView;
    this.tariffDetailNetSocialDividerView = tariffDetailNetSocialDividerView;
    this.tariffDetailNetTitleView = tariffDetailNetTitleView;
    this.tariffDetailPerPeriodView = tariffDetailPerPeriodView;
    this.tariffDetailPriceGroupView = tariffDetailPriceGroupView;
    this.tariffDetailPriceView = tariffDetailPriceView;
    this.tariffDetailRingsCounterTitleView = tariffDetailRingsCounterTitleView;
    this.tariffDetailRingsCounterValueView = tariffDetailRingsCounterValueView;
    this.tariffDetailRingsDescriptionView = tariffDetailRingsDescriptionView;
    this.tariffDetailRingsDividerView = tariffDetailRingsDividerView;
    this.tariffDetailRingsTitleView = tariffDetailRingsTitleView;
    this.tariffDetailSmsCounterTitleView = tariffDetailSmsCounterTitleView;
    this.tariffDetailSmsCounterValueView = tariffDetailSmsCounterValueView;
    this.tariffDetailSmsDescriptionView = tariffDetailSmsDescriptionView;
    this.tariffDetailSmsDividerView = tariffDetailSmsDividerView;
    this.tariffDetailSmsTitleView = tariffDetailSmsTitleView;
    this.tariffDetailTitleView = tariffDetailTitleView;
    this.tariffDetailToolbarView = tariffDetailToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed in as rootView, the node every other field sits below.
    return rootView;
  }

  @NonNull
  public static FragmentTariffDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout attributes have no container to apply to until the
    // view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTariffDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root; the parent, when given, only
    // supplies layout parameters here, and addView below attaches on request.
    View root = inflater.inflate(R.layout.fragment_tariff_detail_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at this call, since there is nothing to add
      // the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTariffDetailViewBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup; after a break it names the view that was not found.
    int id;
    // Any null lookup breaks to the throw below and skips the remaining lookups; a layout missing
    // both tariff_detail_price_view and tariff_detail_title_view reports only the price view,
    // because it is checked first.
    missingId: {
      // This is the first lookup, so a root from the wrong layout that holds none of these IDs
      // reports this one.
      id = R.id.item_tariff_expiration_view;
      TextView itemTariffExpirationView = ViewBindings.findChildViewById(rootView, id);
      if (itemTariffExpirationView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_choice_action_view;
      TextView tariffDetailChoiceActionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailChoiceActionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_description_view;
      TextView tariffDetailDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailDescriptionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_counter_title_view;
      TextView tariffDetailNetCounterTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetCounterTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_counter_value_view;
      TextView tariffDetailNetCounterValueView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetCounterValueView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_description_view;
      TextView tariffDetailNetDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetDescriptionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_divider_view;
      // Assigned to View, so any view class under a divider ID is accepted without a narrower
      // cast; the same holds for the rings, SMS and social dividers.
      View tariffDetailNetDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetDividerView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_social_description_view;
      TextView tariffDetailNetSocialDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetSocialDescriptionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_social_divider_view;
      View tariffDetailNetSocialDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetSocialDividerView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_net_title_view;
      // The net title is checked after its counter, description and divider lookups because checks
      // go by ID name, not by where views sit in the layout.
      TextView tariffDetailNetTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailNetTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_per_period_view;
      TextView tariffDetailPerPeriodView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailPerPeriodView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_price_group_view;
      // Found as a LinearLayout; a different container class under this ID fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout tariffDetailPriceGroupView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailPriceGroupView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_price_view;
      TextView tariffDetailPriceView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailPriceView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_rings_counter_title_view;
      TextView tariffDetailRingsCounterTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailRingsCounterTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_rings_counter_value_view;
      TextView tariffDetailRingsCounterValueView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailRingsCounterValueView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_rings_description_view;
      TextView tariffDetailRingsDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailRingsDescriptionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_rings_divider_view;
      View tariffDetailRingsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailRingsDividerView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_rings_title_view;
      TextView tariffDetailRingsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailRingsTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_sms_counter_title_view;
      TextView tariffDetailSmsCounterTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailSmsCounterTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_sms_counter_value_view;
      TextView tariffDetailSmsCounterValueView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailSmsCounterValueView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_sms_description_view;
      TextView tariffDetailSmsDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailSmsDescriptionView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_sms_divider_view;
      View tariffDetailSmsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailSmsDividerView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_sms_title_view;
      TextView tariffDetailSmsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailSmsTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_title_view;
      TextView tariffDetailTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailTitleView == null) {
        break missingId;
      }

      id = R.id.tariff_detail_toolbar_view;
      // The toolbar is the last lookup, so reaching the return below means all twenty-five views
      // are in place.
      Toolbar tariffDetailToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (tariffDetailToolbarView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be that class;
      // arguments match the constructor order exactly.
      return new FragmentTariffDetailViewBinding((ConstraintLayout) rootView,
          itemTariffExpirationView, tariffDetailChoiceActionView, tariffDetailDescriptionView,
          tariffDetailNetCounterTitleView, tariffDetailNetCounterValueView,
          tariffDetailNetDescriptionView, tariffDetailNetDividerView,
          tariffDetailNetSocialDescriptionView, tariffDetailNetSocialDividerView,
          tariffDetailNetTitleView, tariffDetailPerPeriodView, tariffDetailPriceGroupView,
          tariffDetailPriceView, tariffDetailRingsCounterTitleView,
          tariffDetailRingsCounterValueView, tariffDetailRingsDescriptionView,
          tariffDetailRingsDividerView, tariffDetailRingsTitleView, tariffDetailSmsCounterTitleView,
          tariffDetailSmsCounterValueView, tariffDetailSmsDescriptionView,
          tariffDetailSmsDividerView, tariffDetailSmsTitleView, tariffDetailTitleView,
          tariffDetailToolbarView);
    }
    // Produces a name like package:id/tariff_detail_sms_title_view for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so a failed bind leaves nothing partly built for
    // the caller to hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
