/*
 * Maps the fragment_main_layout resource onto eighteen typed fields plus its ConstraintLayout
 * root. inflate builds the tree and passes it to bind. bind searches the ids one by one in a fixed
 * order and stops at the first that is absent, throwing with that id's resource name. Two of the
 * children are included layouts, and bind wraps each in its own binding class as soon as it is
 * found; eight of the children are MainFeatureButtonView instances. The constructor only stores
 * what it receives, so every check lives in bind.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.feature.main.view.MainFeatureButtonView;

public final class FragmentMainLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Flow mainActionsFlowView;

    @NonNull
    public final MainFeatureButtonView mainEsimActionView;

    @NonNull
    public final ImageView mainFrameView;

    @NonNull
    public final MainFeatureButtonView mainIdentActionView;

    @NonNull
    public final MainFeatureButtonView mainKeyActionView;

    /**
     * A nested binding made from the included view inside this class's bind, so anything its own
     * bind throws surfaces from FragmentMainLayoutBinding.bind.
     */
    @NonNull
    public final BlockLastActivationViewBinding mainLastActivationView;

    /**
     * Also a nested binding, of the same CustomLoaderViewBinding class that the FAQ layout binding
     * uses for its progress view.
     */
    @NonNull
    public final CustomLoaderViewBinding mainLoadingView;

    @NonNull
    public final ImageView mainLogoView;

    @NonNull
    public final MainFeatureButtonView mainMarketplaceActionView;

    @NonNull
    public final MainFeatureButtonView mainNetworkActionView;

    @NonNull
    public final AppCompatTextView mainReferrerView;

    @NonNull
    public final AppCompatTextView mainReplenishView;

    @NonNull
    public final MainFeatureButtonView mainSellersOfRepresenterActionView;

    @NonNull
    public final MainFeatureButtonView mainSimActionView;

    @NonNull
    public final MainFeatureButtonView mainSimSellerActionView;

    /**
     * A plain TextView, unlike the AppCompatTextView fields around it, so only base TextView
     * methods are reachable through it without a cast.
     */
    @NonNull
    public final TextView mainSupportBadgeView;

    @NonNull
    public final AppCompatTextView mainSupportView;

    /**
     * A Guideline is a View subclass, so bind looks it up by id like the visible children, and its
     * absence fails bind just the same.
     */
    @NonNull
    public final Guideline orderPaymentHorizontalGuideline;

    /**
     * Stores the references as given with no lookup or check; the instance is only as complete as
     * its caller's arguments.
     */
    public FragmentMainLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull Flow mainActionsFlowView, @NonNull MainFeatureButtonView mainEsimActionView,
            @NonNull ImageView mainFrameView, @NonNull MainFeatureButtonView mainIdentActionView,
            @NonNull MainFeatureButtonView mainKeyActionView,
            @NonNull BlockLastActivationViewBinding mainLastActivationView,
            @NonNull CustomLoaderViewBinding mainLoadingView, @NonNull ImageView mainLogoView,
            @NonNull MainFeatureButtonView mainMarketplaceActionView,
            @NonNull MainFeatureButtonView mainNetworkActionView,
            @NonNull AppCompatTextView mainReferrerView,
            @NonNull AppCompatTextView mainReplenishView,
            @NonNull MainFeatureButtonView mainSellersOfRepresenterActionView,
            @NonNull MainFeatureButtonView mainSimActionView,
            @NonNull MainFeatureButtonView mainSimSellerActionView,
            @NonNull TextView mainSupportBadgeView, @NonNull AppCompatTextView mainSupportView,
            @NonNull Guideline orderPaymentHorizontalGuideline) {
        this.rootView = rootView;
        this.mainActionsFlowView = mainActionsFlowView;
        this.mainEsimActionView = mainEsimActionView;
        this.mainFrameView = mainFrameView;
        this.mainIdentActionView = mainIdentActionView;
        this.mainKeyActionView = mainKeyActionView;
        this.mainLastActivationView = mainLastActivationView;
        this.mainLoadingView = mainLoadingView;
        this.mainLogoView = mainLogoView;
        this.mainMarketplaceActionView = mainMarketplaceActionView;
        this.mainNetworkActionView = mainNetworkActionView;
        this.mainReferrerView = mainReferrerView;
        this.mainReplenishView = mainReplenishView;
        this.mainSellersOfRepresenterActionView = mainSellersOfRepresenterActionView;
        this.mainSimActionView = mainSimActionView;
        this.mainSimSellerActionView = mainSimSellerActionView;
        this.mainSupportBadgeView = mainSupportBadgeView;
        this.mainSupportView = mainSupportView;
        this.orderPaymentHorizontalGuideline = orderPaymentHorizontalGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced false so that root is the layout's own ConstraintLayout even when
        // a parent is given; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_main_layout, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, so that case needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.main_actions_flow_view;
            // Each typed assignment from findChildViewById is a cast, so a view of the wrong class
            // under an id throws ClassCastException instead of taking the missing-view path.
            Flow mainActionsFlowView = ViewBindings.findChildViewById(rootView, id);
            if (mainActionsFlowView == null) {
                break missingId;
            }

            id = R.id.main_esim_action_view;
            MainFeatureButtonView mainEsimActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainEsimActionView == null) {
                break missingId;
            }

            id = R.id.main_frame_view;
            ImageView mainFrameView = ViewBindings.findChildViewById(rootView, id);
            if (mainFrameView == null) {
                break missingId;
            }

            id = R.id.main_ident_action_view;
            MainFeatureButtonView mainIdentActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainIdentActionView == null) {
                break missingId;
            }

            id = R.id.main_key_action_view;
            MainFeatureButtonView mainKeyActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainKeyActionView == null) {
                break missingId;
            }

            id = R.id.main_last_activation_view;
            // Kept as a plain View because the field needs the binding built from it on the next
            // lines, not a typed widget.
            View mainLastActivationView = ViewBindings.findChildViewById(rootView, id);
            if (mainLastActivationView == null) {
                break missingId;
            }
            // Built before the next lookup, so if a later id is missing, this nested binding is
            // discarded along with everything else found so far.
            BlockLastActivationViewBinding binding_mainLastActivationView = BlockLastActivationViewBinding.bind(mainLastActivationView);

            id = R.id.main_loading_view;
            View mainLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (mainLoadingView == null) {
                break missingId;
            }
            CustomLoaderViewBinding binding_mainLoadingView = CustomLoaderViewBinding.bind(mainLoadingView);

            id = R.id.main_logo_view;
            ImageView mainLogoView = ViewBindings.findChildViewById(rootView, id);
            if (mainLogoView == null) {
                break missingId;
            }

            id = R.id.main_marketplace_action_view;
            MainFeatureButtonView mainMarketplaceActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainMarketplaceActionView == null) {
                break missingId;
            }

            id = R.id.main_network_action_view;
            MainFeatureButtonView mainNetworkActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainNetworkActionView == null) {
                break missingId;
            }

            // The message reports whichever id is absent first in this order: if main_frame_view
            // and mainReferrerView were both absent, it would name main_frame_view, because the
            // break happens at the third lookup.
            id = R.id.mainReferrerView;
            AppCompatTextView mainReferrerView = ViewBindings.findChildViewById(rootView, id);
            if (mainReferrerView == null) {
                break missingId;
            }

            id = R.id.main_replenish_view;
            AppCompatTextView mainReplenishView = ViewBindings.findChildViewById(rootView, id);
            if (mainReplenishView == null) {
                break missingId;
            }

            id = R.id.main_sellers_of_representer_action_view;
            MainFeatureButtonView mainSellersOfRepresenterActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainSellersOfRepresenterActionView == null) {
                break missingId;
            }

            id = R.id.main_sim_action_view;
            MainFeatureButtonView mainSimActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainSimActionView == null) {
                break missingId;
            }

            id = R.id.main_sim_seller_action_view;
            MainFeatureButtonView mainSimSellerActionView = ViewBindings.findChildViewById(rootView, id);
            if (mainSimSellerActionView == null) {
                break missingId;
            }

            id = R.id.main_support_badge_view;
            TextView mainSupportBadgeView = ViewBindings.findChildViewById(rootView, id);
            if (mainSupportBadgeView == null) {
                break missingId;
            }

            id = R.id.main_support_view;
            AppCompatTextView mainSupportView = ViewBindings.findChildViewById(rootView, id);
            if (mainSupportView == null) {
                break missingId;
            }

            id = R.id.order_payment_horizontal_guideline;
            // Final lookup; the generic findChildViewById casts the result to Guideline, so a
            // different view class under this id throws ClassCastException.
            Guideline orderPaymentHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (orderPaymentHorizontalGuideline == null) {
                break missingId;
            }

            // Every argument is non-null at this point; the root cast still throws
            // ClassCastException if the layout's top view is not a ConstraintLayout.
            return new FragmentMainLayoutBinding((ConstraintLayout) rootView, mainActionsFlowView,
                    mainEsimActionView, mainFrameView, mainIdentActionView, mainKeyActionView,
                    binding_mainLastActivationView, binding_mainLoadingView, mainLogoView,
                    mainMarketplaceActionView, mainNetworkActionView, mainReferrerView,
                    mainReplenishView, mainSellersOfRepresenterActionView, mainSimActionView,
                    mainSimSellerActionView, mainSupportBadgeView, mainSupportView,
                    orderPaymentHorizontalGuideline);
        }
        // id holds the first failed lookup, giving a message such as "Missing required view with
        // ID: ru.obmetra.idabonent:id/main_logo_view".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind from ever returning null or a binding with some of its eighteen
        // references missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
