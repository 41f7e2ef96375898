/*
 * Holds typed references to every view of the item_tariff_view card, so callers can reach its
 * title, price, counters, descriptions, social row, promocode block and choose button without
 * repeated id lookups. An instance comes from inflate, which builds the layout from
 * R.layout.item_tariff_view and hands the root to bind, or from calling bind on a view that is
 * already inflated. bind resolves the nineteen child ids in a fixed order and builds the object
 * only when all of them are found. Otherwise it throws, naming the first id that was absent. All
 * references are final, so one instance stays tied to one inflated tree.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.view.PromocodeTariffView;

public final class ItemTariffViewBinding implements ViewBinding {
    /**
     * Root of the inflated card. bind casts the view it receives to MaterialCardView, so the
     * layout's top element must be that type.
     */
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final TextView btnChooseTariff;

    @NonNull
    public final TextView itemTariffBandwidthCounterView;

    /**
     * Flow is a ConstraintLayout helper view, yet bind requires it under this id exactly like an
     * ordinary child.
     */
    @NonNull
    public final Flow itemTariffBottomFlowView;

    @NonNull
    public final TextView itemTariffCallCounterView;

    @NonNull
    public final Flow itemTariffCounterFlowView;

    @NonNull
    public final TextView itemTariffDescriptionSocialView;

    @NonNull
    public final TextView itemTariffDescriptionView;

    @NonNull
    public final TextView itemTariffExpirationView;

    @NonNull
    public final TextView itemTariffInternetCounterView;

    @NonNull
    public final TextView itemTariffMoreView;

    @NonNull
    public final TextView itemTariffPerPeriodView;

    @NonNull
    public final TextView itemTariffPriceDescriptionView;

    @NonNull
    public final LinearLayout itemTariffPriceGroupView;

    @NonNull
    public final TextView itemTariffPriceView;

    /**
     * A presentation-layer view class. bind casts the found view to PromocodeTariffView, so the
     * element with this id must be that class or a subclass.
     */
    @NonNull
    public final PromocodeTariffView itemTariffPromocodeView;

    @NonNull
    public final TextView itemTariffSmsCounterView;

    @NonNull
    public final LinearLayout itemTariffSocialGroupView;

    @NonNull
    public final HorizontalScrollView itemTariffSocialScrollGroupView;

    @NonNull
    public final TextView itemTariffTitleView;

    public ItemTariffViewBinding(@NonNull MaterialCardView rootView, @NonNull TextView btnChooseTariff,
            @NonNull TextView itemTariffBandwidthCounterView, @NonNull Flow itemTariffBottomFlowView,
            @NonNull TextView itemTariffCallCounterView, @NonNull Flow itemTariffCounterFlowView,
            @NonNull TextView itemTariffDescriptionSocialView, @NonNull TextView itemTariffDescriptionView,
            @NonNull TextView itemTariffExpirationView, @NonNull TextView itemTariffInternetCounterView,
            @NonNull TextView itemTariffMoreView, @NonNull TextView itemTariffPerPeriodView,
            @NonNull TextView itemTariffPriceDescriptionView, @NonNull LinearLayout itemTariffPriceGroupView,
            @NonNull TextView itemTariffPriceView, @NonNull PromocodeTariffView itemTariffPromocodeView,
            @NonNull TextView itemTariffSmsCounterView, @NonNull LinearLayout itemTariffSocialGroupView,
            @NonNull HorizontalScrollView itemTariffSocialScrollGroupView, @NonNull TextView itemTariffTitleView) {
        this.rootView = rootView;
        this.btnChooseTariff = btnChooseTariff;
        this.itemTariffBandwidthCounterView = itemTariffBandwidthCounterView;
        this.itemTariffBottomFlowView = itemTariffBottomFlowView;
        this.itemTariffCallCounterView = itemTariffCallCounterView;
        this.itemTariffCounterFlowView = itemTariffCounterFlowView;
        this.itemTariffDescriptionSocialView = itemTariffDescriptionSocialView;
        this.itemTariffDescriptionView = itemTariffDescriptionView;
        this.itemTariffExpirationView = itemTariffExpirationView;
        this.itemTariffInternetCounterView = itemTariffInternetCounterView;
        this.itemTariffMoreView = itemTariffMoreView;
        this.itemTariffPerPeriodView = itemTariffPerPeriodView;
        this.itemTariffPriceDescriptionView = itemTariffPriceDescriptionView;
        this.itemTariffPriceGroupView = itemTariffPriceGroupView;
        this.itemTariffPriceView = itemTariffPriceView;
        this.itemTariffPromocodeView = itemTariffPromocodeView;
        this.itemTariffSmsCounterView = itemTariffSmsCounterView;
        this.itemTariffSocialGroupView = itemTariffSocialGroupView;
        this.itemTariffSocialScrollGroupView = itemTariffSocialScrollGroupView;
        this.itemTariffTitleView = itemTariffTitleView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the root gets no layout params from a parent and stays
     * detached until the caller adds it somewhere.
     */
    @NonNull
    public static ItemTariffViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTariffViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never told to attach, so it returns the layout root rather than the
        // parent, which bind needs. A given parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_tariff_view, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it
        // directly. The view is added before bind runs, so a failed lookup throws after the view
        // is already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a MaterialCardView whose descendants carry all nineteen ids. Otherwise this
     * throws instead of returning.
     */
    @NonNull
    public static ItemTariffViewBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as a single failure exit. Any break skips the return and lands on the
        // throw below, with id still holding the id whose lookup failed. The constructor is
        // reached only when every lookup succeeds.
        missingId: {
            id = R.id.btnChooseTariff;
            // findChildViewById searches rootView's descendants and returns null when the id is
            // absent. The result is cast to the local's declared type, so a view of the wrong
            // class under this id raises ClassCastException instead of reaching the null check.
            TextView btnChooseTariff = ViewBindings.findChildViewById(rootView, id);
            if (btnChooseTariff == null) {
                break missingId;
            }

            // The order is fixed, so only the first missing id is reported. If btnChooseTariff is
            // found but this counter is absent, id equals R.id.item_tariff_bandwidth_counter_view
            // at the break, and later ids are never checked.
            id = R.id.item_tariff_bandwidth_counter_view;
            TextView itemTariffBandwidthCounterView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffBandwidthCounterView == null) {
                break missingId;
            }

            id = R.id.item_tariff_bottom_flow_view;
            Flow itemTariffBottomFlowView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffBottomFlowView == null) {
                break missingId;
            }

            id = R.id.item_tariff_call_counter_view;
            TextView itemTariffCallCounterView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffCallCounterView == null) {
                break missingId;
            }

            id = R.id.item_tariff_counter_flow_view;
            Flow itemTariffCounterFlowView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffCounterFlowView == null) {
                break missingId;
            }

            id = R.id.item_tariff_description_social_view;
            TextView itemTariffDescriptionSocialView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffDescriptionSocialView == null) {
                break missingId;
            }

            id = R.id.item_tariff_description_view;
            TextView itemTariffDescriptionView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffDescriptionView == null) {
                break missingId;
            }

            id = R.id.item_tariff_expiration_view;
            TextView itemTariffExpirationView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffExpirationView == null) {
                break missingId;
            }

            id = R.id.item_tariff_internet_counter_view;
            TextView itemTariffInternetCounterView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffInternetCounterView == null) {
                break missingId;
            }

            id = R.id.item_tariff_more_view;
            TextView itemTariffMoreView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffMoreView == null) {
                break missingId;
            }

            id = R.id.item_tariff_per_period_view;
            TextView itemTariffPerPeriodView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffPerPeriodView == null) {
                break missingId;
            }

            id = R.id.item_tariff_price_description_view;
            TextView itemTariffPriceDescriptionView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffPriceDescriptionView == null) {
                break missingId;
            }

            id = R.id.item_tariff_price_group_view;
            LinearLayout itemTariffPriceGroupView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffPriceGroupView == null) {
                break missingId;
            }

            id = R.id.item_tariff_price_view;
            TextView itemTariffPriceView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffPriceView == null) {
                break missingId;
            }

            id = R.id.item_tariff_promocode_view;
            PromocodeTariffView itemTariffPromocodeView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffPromocodeView == null) {
                break missingId;
            }

            id = R.id.item_tariff_sms_counter_view;
            TextView itemTariffSmsCounterView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffSmsCounterView == null) {
                break missingId;
            }

            id = R.id.item_tariff_social_group_view;
            LinearLayout itemTariffSocialGroupView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffSocialGroupView == null) {
                break missingId;
            }

            id = R.id.item_tariff_social_scroll_group_view;
            HorizontalScrollView itemTariffSocialScrollGroupView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffSocialScrollGroupView == null) {
                break missingId;
            }

            id = R.id.item_tariff_title_view;
            TextView itemTariffTitleView = ViewBindings.findChildViewById(rootView, id);
            if (itemTariffTitleView == null) {
                break missingId;
            }

            // The root itself is cast here, so a root that is not a MaterialCardView fails with
            // ClassCastException even after every child was found. Arguments must follow the
            // constructor's order, because many neighbouring parameters are TextViews and a swap
            // would still compile.
            return new ItemTariffViewBinding((MaterialCardView) rootView, btnChooseTariff,
                    itemTariffBandwidthCounterView, itemTariffBottomFlowView, itemTariffCallCounterView,
                    itemTariffCounterFlowView, itemTariffDescriptionSocialView, itemTariffDescriptionView,
                    itemTariffExpirationView, itemTariffInternetCounterView, itemTariffMoreView, itemTariffPerPeriodView,
                    itemTariffPriceDescriptionView, itemTariffPriceGroupView, itemTariffPriceView,
                    itemTariffPromocodeView, itemTariffSmsCounterView, itemTariffSocialGroupView,
                    itemTariffSocialScrollGroupView, itemTariffTitleView);
        }
        // Turns the numeric id into its full resource name for the message. If the id is unknown
        // to these resources, getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
