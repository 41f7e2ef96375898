/*
 * Holds typed references to the views of the seller list layout: a create action, a search input,
 * a RecyclerView, the frame around the search, an included loader, a title and a toolbar. Both
 * inflate overloads inflate the layout and pass its root to bind. bind resolves the seven children
 * in field order and wraps the loader include in its own binding before building the instance. The
 * first missing ID stops binding with a NullPointerException naming that resource, so a returned
 * binding always has every field set.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class FragmentSellerOfRepresenterListLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnCreateSellerOfRepresenterActionView;

    /**
     * A project-specific input type; bind receives it as that class directly from
     * findChildViewById, so the layout must declare this exact view class under
     * point_list_search_view.
     */
    @NonNull
    public final CompoundInputView pointListSearchView;

    /**
     * The list view is only bound here; its adapter and layout manager must be set by the code
     * that uses this binding.
     */
    @NonNull
    public final RecyclerView rvSellersOfRepresenterList;

    @NonNull
    public final FrameLayout sellersOfRepresenterListSearchGroupView;

    /**
     * Nested binding over the included loader, used for its inner views rather than the include's
     * root view.
     */
    @NonNull
    public final CustomLoaderBackgroundViewBinding sellersOfRepresenterProgressView;

    @NonNull
    public final TextView sellersOfRepresenterTitleView;

    @NonNull
    public final Toolbar sellersOfRepresenterToolbarView;

    /**
     * Argument order matches the field order used by bind; swapping two TextView parameters would
     * still compile and silently cross the title and action references.
     */
    public FragmentSellerOfRepresenterListLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnCreateSellerOfRepresenterActionView,
            @NonNull CompoundInputView pointListSearchView, @NonNull RecyclerView rvSellersOfRepresenterList,
            @NonNull FrameLayout sellersOfRepresenterListSearchGroupView,
            @NonNull CustomLoaderBackgroundViewBinding sellersOfRepresenterProgressView,
            @NonNull TextView sellersOfRepresenterTitleView,
            @NonNull Toolbar sellersOfRepresenterToolbarView) {
        this.rootView = rootView;
        this.btnCreateSellerOfRepresenterActionView = btnCreateSellerOfRepresenterActionView;
        this.pointListSearchView = pointListSearchView;
        this.rvSellersOfRepresenterList = rvSellersOfRepresenterList;
        this.sellersOfRepresenterListSearchGroupView = sellersOfRepresenterListSearchGroupView;
        this.sellersOfRepresenterProgressView = sellersOfRepresenterProgressView;
        this.sellersOfRepresenterTitleView = sellersOfRepresenterTitleView;
        this.sellersOfRepresenterToolbarView = sellersOfRepresenterToolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSellerOfRepresenterListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the returned root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSellerOfRepresenterListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent only for layout params; when attachToParent is true, parent
        // must be non-null or addView fails.
        View root = inflater.inflate(R.layout.fragment_seller_of_representer_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSellerOfRepresenterListLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.btn_create_seller_of_representer_action_view;
            TextView btnCreateSellerOfRepresenterActionView = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateSellerOfRepresenterActionView == null) {
                break missingId;
            }

            id = R.id.point_list_search_view;
            // findChildViewById returns the view typed by the assignment, so a layout view of a
            // different class under this ID would fail with ClassCastException, not a missing-view
            // error.
            CompoundInputView pointListSearchView = ViewBindings.findChildViewById(rootView, id);
            if (pointListSearchView == null) {
                break missingId;
            }

            id = R.id.rv_sellers_of_representer_list;
            RecyclerView rvSellersOfRepresenterList = ViewBindings.findChildViewById(rootView, id);
            if (rvSellersOfRepresenterList == null) {
                break missingId;
            }

            id = R.id.sellers_of_representer_list_search_group_view;
            FrameLayout sellersOfRepresenterListSearchGroupView = ViewBindings.findChildViewById(rootView, id);
            if (sellersOfRepresenterListSearchGroupView == null) {
                break missingId;
            }

            id = R.id.sellers_of_representer_progress_view;
            View sellersOfRepresenterProgressView = ViewBindings.findChildViewById(rootView, id);
            if (sellersOfRepresenterProgressView == null) {
                break missingId;
            }
            // The raw include view is checked for null first, so the nested bind always gets a
            // real view.
            CustomLoaderBackgroundViewBinding binding_sellersOfRepresenterProgressView = CustomLoaderBackgroundViewBinding.bind(sellersOfRepresenterProgressView);

            id = R.id.sellers_of_representer_title_view;
            TextView sellersOfRepresenterTitleView = ViewBindings.findChildViewById(rootView, id);
            if (sellersOfRepresenterTitleView == null) {
                break missingId;
            }

            id = R.id.sellers_of_representer_toolbar_view;
            Toolbar sellersOfRepresenterToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (sellersOfRepresenterToolbarView == null) {
                break missingId;
            }

            return new FragmentSellerOfRepresenterListLayoutBinding((ConstraintLayout) rootView,
                    btnCreateSellerOfRepresenterActionView, pointListSearchView, rvSellersOfRepresenterList,
                    sellersOfRepresenterListSearchGroupView, binding_sellersOfRepresenterProgressView,
                    sellersOfRepresenterTitleView, sellersOfRepresenterToolbarView);
        }
        // Reached only through a break, with id left at the ID that failed; for example, a missing
        // toolbar produces a message ending in id/sellers_of_representer_toolbar_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
