/*
 * Holds typed references to the views of the address-search layout, so callers reach them without
 * repeated ID lookups. Both inflate overloads inflate the layout and pass its root to bind, which
 * finds each required child by ID in a fixed order, wraps the two included sub-layouts in their
 * own bindings, and then builds the instance. The first absent view aborts binding with a
 * NullPointerException that names it. The fields are final, so a binding reflects the view tree as
 * it was at bind time.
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

import ru.obmetra.idabonent.R;

public final class FragmentSearchAddressViewBinding implements ViewBinding {

    /**
     * The layout root; bind casts the given view to ConstraintLayout, so a root of any other type
     * fails with ClassCastException once every lookup has succeeded.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView addressContinueView;

    @NonNull
    public final CompoundFindAddressViewBinding addressFieldGroupView;

    @NonNull
    public final CustomLoaderBackgroundViewBinding addressProgressView;

    @NonNull
    public final TextView addressTitleView;

    @NonNull
    public final Toolbar addressToolbarView;

    /**
     * The error view is the last parameter although its field is declared first, so callers must
     * pass arguments in this parameter order, not field order.
     */
    public FragmentSearchAddressViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressContinueView,
            @NonNull CompoundFindAddressViewBinding addressFieldGroupView,
            @NonNull CustomLoaderBackgroundViewBinding addressProgressView, @NonNull TextView addressTitleView,
                                             @NonNull Toolbar addressToolbarView, TextView errorMessageView) {
        this.rootView = rootView;
        this.addressContinueView = addressContinueView;
        this.addressFieldGroupView = addressFieldGroupView;
        this.addressProgressView = addressProgressView;
        this.addressTitleView = addressTitleView;
        this.addressToolbarView = addressToolbarView;
        this.errorMessage = errorMessageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchAddressViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching
        // happens separately through addView. With attachToParent true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_search_address_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchAddressViewBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.address_continue_view;
            TextView addressContinueView = ViewBindings.findChildViewById(rootView, id);
            if (addressContinueView == null) {
                break missingId;
            }

            id = R.id.address_field_group_view;
            View addressFieldGroupView = ViewBindings.findChildViewById(rootView, id);
            if (addressFieldGroupView == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so its bind never receives
            // null.
            CompoundFindAddressViewBinding binding_addressFieldGroupView = CompoundFindAddressViewBinding.bind(addressFieldGroupView);

            id = R.id.address_progress_view;
            View addressProgressView = ViewBindings.findChildViewById(rootView, id);
            if (addressProgressView == null) {
                break missingId;
            }
            CustomLoaderBackgroundViewBinding binding_addressProgressView = CustomLoaderBackgroundViewBinding.bind(addressProgressView);

            id = R.id.address_title_view;
            TextView addressTitleView = ViewBindings.findChildViewById(rootView, id);
            if (addressTitleView == null) {
                break missingId;
            }

            id = R.id.address_toolbar_view;
            Toolbar addressToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (addressToolbarView == null) {
                break missingId;
            }
            id = R.id.error_message;
            // error_message is checked last, so if both it and an earlier view are absent, the
            // earlier ID is the one reported.
            TextView errorMessageView = ViewBindings.findChildViewById(rootView, id);

            if(errorMessageView == null) {
                break missingId;
            }

            return new FragmentSearchAddressViewBinding((ConstraintLayout) rootView, addressContinueView,
                    binding_addressFieldGroupView, binding_addressProgressView, addressTitleView,
                    addressToolbarView, errorMessageView);
        }
        // id still holds the last ID tried, which is the one not found. For example, if
        // address_title_view is absent, the message ends in id/address_title_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
