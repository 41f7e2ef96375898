/*
 * Binds the compound_imei_view layout to a holder with a divider and a CompoundInputView, with the
 * root typed as CompoundFindAddressView. inflate builds the tree detached, optionally adds it to
 * parent, and passes the new root to bind. bind looks up both children by id before casting the
 * root and building the holder. A missing child ends in a NullPointerException naming its id, and
 * a root of another class ends in a ClassCastException.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.address.CompoundFindAddressView;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class CompoundImeiViewBinding implements ViewBinding {
    @NonNull
    public final CompoundFindAddressView rootView;

    @NonNull
    public final View inputAddressSearchDividerView;

    @NonNull
    public final CompoundInputView inputAddressSearchView;

    public CompoundImeiViewBinding(@NonNull CompoundFindAddressView rootView,
            @NonNull View inputAddressSearchDividerView,
            @NonNull CompoundInputView inputAddressSearchView) {
        this.rootView = rootView;
        this.inputAddressSearchDividerView = inputAddressSearchDividerView;
        this.inputAddressSearchView = inputAddressSearchView;
    }

    @Override
    @NonNull
    public CompoundFindAddressView getRoot() {
        return rootView;
    }

    @NonNull
    public static CompoundImeiViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompoundImeiViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.compound_imei_view, parent, false);
        // Only here is parent dereferenced; a null parent with attachToParent true throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompoundImeiViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.input_address_search_divider_view;
            View inputAddressSearchDividerView = ViewBindings.findChildViewById(rootView, id);
            if (inputAddressSearchDividerView == null) {
                break missingId;
            }

            id = R.id.input_address_search_view;
            CompoundInputView inputAddressSearchView = ViewBindings.findChildViewById(rootView, id);
            if (inputAddressSearchView == null) {
                break missingId;
            }

            // The cast comes after both lookups, so a missing child is reported before a wrong
            // root type.
            return new CompoundImeiViewBinding((CompoundFindAddressView) rootView, inputAddressSearchDividerView, inputAddressSearchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
