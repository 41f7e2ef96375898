/*
 * Resolves the views of the fragment_faq_layout resource into final fields once, so callers reach
 * them without repeated lookups. The inflate overloads create the view tree and pass it to bind.
 * bind finds each required child by id and wraps the two included views in their own binding
 * classes. It then either returns a filled instance or throws, naming the first id it could not
 * find. Instances do not change after construction, and getRoot hands back the ConstraintLayout
 * that was inflated or passed to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class FragmentFaqLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the binding built from the included error view, not the View itself, so its inner
     * views are reached through that object.
     */
    @NonNull
    public final ErrorViewBinding faqErrorView;

    @NonNull
    public final RecyclerView faqListView;

    @NonNull
    public final CustomLoaderViewBinding faqProgressView;

    @NonNull
    public final TextView faqTitleView;

    @NonNull
    public final Toolbar faqToolbarView;

    public FragmentFaqLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ErrorViewBinding faqErrorView, @NonNull RecyclerView faqListView,
            @NonNull CustomLoaderViewBinding faqProgressView,
            @NonNull TextView faqTitleView, @NonNull Toolbar faqToolbarView) {
        this.rootView = rootView;
        this.faqErrorView = faqErrorView;
        this.faqListView = faqListView;
        this.faqProgressView = faqProgressView;
        this.faqTitleView = faqTitleView;
        this.faqToolbarView = faqToolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFaqLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFaqLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // from that parent without adding it; attaching, if asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_faq_layout, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so that case needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFaqLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.faq_error_view;
            View faqErrorView = ViewBindings.findChildViewById(rootView, id);
            if (faqErrorView == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before any later id is
            // searched.
            ErrorViewBinding binding_faqErrorView = ErrorViewBinding.bind(faqErrorView);

            id = R.id.faq_list_view;
            RecyclerView faqListView = ViewBindings.findChildViewById(rootView, id);
            if (faqListView == null) {
                break missingId;
            }

            id = R.id.faq_progress_view;
            View faqProgressView = ViewBindings.findChildViewById(rootView, id);
            if (faqProgressView == null) {
                break missingId;
            }
            CustomLoaderViewBinding binding_faqProgressView = CustomLoaderViewBinding.bind(faqProgressView);

            id = R.id.faq_title_view;
            TextView faqTitleView = ViewBindings.findChildViewById(rootView, id);
            if (faqTitleView == null) {
                break missingId;
            }

            id = R.id.faq_toolbar_view;
            Toolbar faqToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (faqToolbarView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here instead of the NullPointerException below.
            return new FragmentFaqLayoutBinding((ConstraintLayout) rootView, binding_faqErrorView,
                    faqListView, binding_faqProgressView, faqTitleView, faqToolbarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return contract: bind never returns null, so a tree lacking
        // any of the five ids fails here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
