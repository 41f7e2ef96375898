/*
 * Holds typed references to the views of the support-selection layout: four action views, a badge,
 * a button container, an image, a title, a toolbar, a version label and an included loader. Both
 * inflate overloads inflate the layout and hand its root to bind, which resolves the eleven
 * children in the order of the fields. Only once all are found does it cast the root and call the
 * constructor. If any ID is absent, bind stops at the first one and throws a NullPointerException
 * carrying that resource name, so no partially filled binding is ever returned. The fields are
 * final and set once, and callers read them directly.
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

public final class FragmentSelectSupportLayoutBinding implements ViewBinding {

    /**
     * The cast root from bind; getRoot returns this same object, so both give the identical view.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout selectSupportActionChatView;

    @NonNull
    public final TextView selectSupportActionDeleteAccountView;

    @NonNull
    public final TextView selectSupportActionFaqView;

    @NonNull
    public final TextView selectSupportActionRepresenterView;

    @NonNull
    public final TextView selectSupportBadgeView;

    @NonNull
    public final LinearLayout selectSupportButtonsLayout;

    @NonNull
    public final ImageView selectSupportImageView;

    /**
     * Wraps the included loader layout in its own binding, so its inner views are reached through
     * this object rather than found again by ID.
     */
    @NonNull
    public final CustomLoaderBackgroundViewBinding selectSupportProgressView;

    @NonNull
    public final TextView selectSupportTitleView;

    @NonNull
    public final Toolbar selectSupportToolbarView;

    @NonNull
    public final TextView selectSupportVersionView;

    /**
     * The constructor does no lookup or checking of its own; bind is the path that ensures every
     * argument is non-null before calling it.
     */
    public FragmentSelectSupportLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout selectSupportActionChatView,
            @NonNull TextView selectSupportActionDeleteAccountView,
            @NonNull TextView selectSupportActionFaqView,
            @NonNull TextView selectSupportActionRepresenterView, @NonNull TextView selectSupportBadgeView,
            @NonNull LinearLayout selectSupportButtonsLayout, @NonNull ImageView selectSupportImageView,
            @NonNull CustomLoaderBackgroundViewBinding selectSupportProgressView,
            @NonNull TextView selectSupportTitleView, @NonNull Toolbar selectSupportToolbarView,
            @NonNull TextView selectSupportVersionView) {
        this.rootView = rootView;
        this.selectSupportActionChatView = selectSupportActionChatView;
        this.selectSupportActionDeleteAccountView = selectSupportActionDeleteAccountView;
        this.selectSupportActionFaqView = selectSupportActionFaqView;
        this.selectSupportActionRepresenterView = selectSupportActionRepresenterView;
        this.selectSupportBadgeView = selectSupportBadgeView;
        this.selectSupportButtonsLayout = selectSupportButtonsLayout;
        this.selectSupportImageView = selectSupportImageView;
        this.selectSupportProgressView = selectSupportProgressView;
        this.selectSupportTitleView = selectSupportTitleView;
        this.selectSupportToolbarView = selectSupportToolbarView;
        this.selectSupportVersionView = selectSupportVersionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectSupportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToParent false leaves the root detached and without
        // container layout params; the caller must add it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectSupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; when attachToParent is true, the root is
        // added through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_select_support_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectSupportLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view and reports its ID.
        int id;
        missingId: {
            // Lookups run in field order; with both the chat and FAQ views absent, only
            // select_support_action_chat_view is reported.
            id = R.id.select_support_action_chat_view;
            LinearLayout selectSupportActionChatView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportActionChatView == null) {
                break missingId;
            }

            id = R.id.select_support_action_delete_account_view;
            TextView selectSupportActionDeleteAccountView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportActionDeleteAccountView == null) {
                break missingId;
            }

            id = R.id.select_support_action_faq_view;
            TextView selectSupportActionFaqView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportActionFaqView == null) {
                break missingId;
            }

            id = R.id.select_support_action_representer_view;
            TextView selectSupportActionRepresenterView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportActionRepresenterView == null) {
                break missingId;
            }

            id = R.id.select_support_badge_view;
            TextView selectSupportBadgeView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportBadgeView == null) {
                break missingId;
            }

            id = R.id.select_support_buttons_layout;
            LinearLayout selectSupportButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportButtonsLayout == null) {
                break missingId;
            }

            id = R.id.select_support_image_view;
            ImageView selectSupportImageView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportImageView == null) {
                break missingId;
            }

            id = R.id.select_support_progress_view;
            // The included layout is found as a plain View, because only the nested binding's bind
            // knows its inner structure.
            View selectSupportProgressView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportProgressView == null) {
                break missingId;
            }
            CustomLoaderBackgroundViewBinding binding_selectSupportProgressView = CustomLoaderBackgroundViewBinding.bind(selectSupportProgressView);

            id = R.id.select_support_title_view;
            TextView selectSupportTitleView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportTitleView == null) {
                break missingId;
            }

            id = R.id.select_support_toolbar_view;
            Toolbar selectSupportToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportToolbarView == null) {
                break missingId;
            }

            id = R.id.select_support_version_view;
            TextView selectSupportVersionView = ViewBindings.findChildViewById(rootView, id);
            if (selectSupportVersionView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes after all lookups, so a wrong root type surfaces
            // as ClassCastException only when every child exists.
            return new FragmentSelectSupportLayoutBinding((ConstraintLayout) rootView,
                    selectSupportActionChatView, selectSupportActionDeleteAccountView,
                    selectSupportActionFaqView, selectSupportActionRepresenterView,
                    selectSupportBadgeView, selectSupportButtonsLayout, selectSupportImageView,
                    binding_selectSupportProgressView, selectSupportTitleView, selectSupportToolbarView,
                    selectSupportVersionView);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so the message
        // names the view. If the ID were unknown to the resources, this call would throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
