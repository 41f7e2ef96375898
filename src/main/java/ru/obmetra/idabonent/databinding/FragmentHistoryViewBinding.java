/*
 * Gives typed, final access to the fourteen child views of the fragment_history_view resource,
 * plus its LinearLayout root. inflate builds the tree from that resource and hands it to bind;
 * bind can also be called directly on a tree inflated elsewhere. bind looks the ids up one at a
 * time in a fixed order and stops at the first that is absent, throwing with that id's resource
 * name. Only when every id is found does it build the instance. Five of the fields are
 * ConstraintLayout Flow helpers, which are found by id like any other view.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.CustomProgressBarView;

public final class FragmentHistoryViewBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is a LinearLayout because bind casts whatever root it is given to
     * that class.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Flow historyActionsFlowView;

    @NonNull
    public final Flow historyButtonsActionFlowView;

    /**
     * The only child declared as a MaterialButton; the continue and new actions are plain
     * TextViews, so button-specific API is reachable without a cast only here.
     */
    @NonNull
    public final MaterialButton historyCloseActionView;

    @NonNull
    public final Flow historyContentFlowView;

    @NonNull
    public final RecyclerView historyContentListView;

    @NonNull
    public final TextView historyContentTitleView;

    @NonNull
    public final TextView historyContinueActionView;

    @NonNull
    public final TextView historyDescriptionView;

    @NonNull
    public final Flow historyHeaderFlowView;

    @NonNull
    public final TextView historyNewActionView;

    /**
     * Declared as the app's own progress class, so bind fails with ClassCastException if the view
     * under this id is of another class.
     */
    @NonNull
    public final CustomProgressBarView historyProgressView;

    @NonNull
    public final Flow historyTitleFlowView;

    @NonNull
    public final TextView historyTitleView;

    @NonNull
    public final TextView historyUnfinishedView;

    /**
     * Stores the given references as they are and checks nothing; bind is the path that ensures
     * each one came from the tree under a single root.
     */
    public FragmentHistoryViewBinding(@NonNull LinearLayout rootView,
            @NonNull Flow historyActionsFlowView, @NonNull Flow historyButtonsActionFlowView,
            @NonNull MaterialButton historyCloseActionView,
            @NonNull Flow historyContentFlowView, @NonNull RecyclerView historyContentListView,
            @NonNull TextView historyContentTitleView,
            @NonNull TextView historyContinueActionView,
            @NonNull TextView historyDescriptionView, @NonNull Flow historyHeaderFlowView,
            @NonNull TextView historyNewActionView,
            @NonNull CustomProgressBarView historyProgressView,
            @NonNull Flow historyTitleFlowView, @NonNull TextView historyTitleView,
            @NonNull TextView historyUnfinishedView) {
        this.rootView = rootView;
        this.historyActionsFlowView = historyActionsFlowView;
        this.historyButtonsActionFlowView = historyButtonsActionFlowView;
        this.historyCloseActionView = historyCloseActionView;
        this.historyContentFlowView = historyContentFlowView;
        this.historyContentListView = historyContentListView;
        this.historyContentTitleView = historyContentTitleView;
        this.historyContinueActionView = historyContinueActionView;
        this.historyDescriptionView = historyDescriptionView;
        this.historyHeaderFlowView = historyHeaderFlowView;
        this.historyNewActionView = historyNewActionView;
        this.historyProgressView = historyProgressView;
        this.historyTitleFlowView = historyTitleFlowView;
        this.historyTitleView = historyTitleView;
        this.historyUnfinishedView = historyUnfinishedView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached; use
        // the three-argument form when the eventual parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced false so the inflater returns the layout's own root; with true it
        // would return parent, and bind would then search and cast the parent instead.
        View root = inflater.inflate(R.layout.fragment_history_view, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, so that case needs a non-null parent.
            parent.addView(root);
        }
        // bind runs after any attaching, so its lookups see the same subtree whether or not the
        // root was added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.history_actions_flow_view;
            // findChildViewById is generic, so this assignment casts to Flow: a view of another
            // class under this id throws ClassCastException rather than taking the missing-view
            // path.
            Flow historyActionsFlowView = ViewBindings.findChildViewById(rootView, id);
            // Null means no view under rootView carries this id; the labeled break skips every
            // later lookup and leaves id at this value for the message.
            if (historyActionsFlowView == null) {
                break missingId;
            }

            id = R.id.history_buttons_action_flow_view;
            Flow historyButtonsActionFlowView = ViewBindings.findChildViewById(rootView, id);
            if (historyButtonsActionFlowView == null) {
                break missingId;
            }

            id = R.id.history_close_action_view;
            MaterialButton historyCloseActionView = ViewBindings.findChildViewById(rootView, id);
            if (historyCloseActionView == null) {
                break missingId;
            }

            id = R.id.history_content_flow_view;
            Flow historyContentFlowView = ViewBindings.findChildViewById(rootView, id);
            if (historyContentFlowView == null) {
                break missingId;
            }

            id = R.id.history_content_list_view;
            // Searched after four other ids, so if one of those is absent this list is never
            // looked up and the message names the earlier id.
            RecyclerView historyContentListView = ViewBindings.findChildViewById(rootView, id);
            if (historyContentListView == null) {
                break missingId;
            }

            id = R.id.history_content_title_view;
            TextView historyContentTitleView = ViewBindings.findChildViewById(rootView, id);
            if (historyContentTitleView == null) {
                break missingId;
            }

            id = R.id.history_continue_action_view;
            TextView historyContinueActionView = ViewBindings.findChildViewById(rootView, id);
            if (historyContinueActionView == null) {
                break missingId;
            }

            id = R.id.history_description_view;
            TextView historyDescriptionView = ViewBindings.findChildViewById(rootView, id);
            if (historyDescriptionView == null) {
                break missingId;
            }

            id = R.id.history_header_flow_view;
            Flow historyHeaderFlowView = ViewBindings.findChildViewById(rootView, id);
            if (historyHeaderFlowView == null) {
                break missingId;
            }

            id = R.id.history_new_action_view;
            TextView historyNewActionView = ViewBindings.findChildViewById(rootView, id);
            if (historyNewActionView == null) {
                break missingId;
            }

            id = R.id.history_progress_view;
            CustomProgressBarView historyProgressView = ViewBindings.findChildViewById(rootView, id);
            if (historyProgressView == null) {
                break missingId;
            }

            id = R.id.history_title_flow_view;
            Flow historyTitleFlowView = ViewBindings.findChildViewById(rootView, id);
            if (historyTitleFlowView == null) {
                break missingId;
            }

            id = R.id.history_title_view;
            TextView historyTitleView = ViewBindings.findChildViewById(rootView, id);
            if (historyTitleView == null) {
                break missingId;
            }

            // Last of the fourteen lookups; by the time this one runs, every earlier id has
            // already been found.
            id = R.id.history_unfinished_view;
            TextView historyUnfinishedView = ViewBindings.findChildViewById(rootView, id);
            if (historyUnfinishedView == null) {
                break missingId;
            }

            // Reached only with all fourteen references non-null, which matches the @NonNull
            // fields. Casting the root to LinearLayout throws ClassCastException for any other
            // root type.
            return new FragmentHistoryViewBinding((LinearLayout) rootView, historyActionsFlowView,
                    historyButtonsActionFlowView, historyCloseActionView, historyContentFlowView,
                    historyContentListView, historyContentTitleView, historyContinueActionView,
                    historyDescriptionView, historyHeaderFlowView, historyNewActionView,
                    historyProgressView, historyTitleFlowView, historyTitleView,
                    historyUnfinishedView);
        }
        // The message carries the full resource name, for example "Missing required view with ID:
        // ru.obmetra.idabonent:id/history_title_view".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
