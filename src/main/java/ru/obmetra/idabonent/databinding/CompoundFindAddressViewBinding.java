/*
 * Wraps the compound_find_address_view layout, whose root is a CompoundFindAddressView holding a
 * search input, a divider and a RecyclerView for results. Either inflate builds the tree detached
 * and then optionally adds it to parent. bind then resolves the three children by id and casts the
 * root, so a holder exists only when the whole layout is in place. Callers reach the views through
 * the public final fields, which do not change after construction.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.address.CompoundFindAddressView;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class CompoundFindAddressViewBinding implements ViewBinding {
    /**
     * Typed as CompoundFindAddressView, so bind needs a root of that class or the cast throws
     * ClassCastException.
     */
    @NonNull
    public final CompoundFindAddressView rootView;

    @NonNull
    public final RecyclerView inputAddressResultListView;

    @NonNull
    public final View inputAddressSearchDividerView;

    @NonNull
    public final CompoundInputView inputAddressSearchView;

    public CompoundFindAddressViewBinding(@NonNull CompoundFindAddressView rootView,
            @NonNull RecyclerView inputAddressResultListView,
            @NonNull View inputAddressSearchDividerView,
            @NonNull CompoundInputView inputAddressSearchView) {
        this.rootView = rootView;
        this.inputAddressResultListView = inputAddressResultListView;
        this.inputAddressSearchDividerView = inputAddressSearchDividerView;
        this.inputAddressSearchView = inputAddressSearchView;
    }

    @Override
    @NonNull
    public CompoundFindAddressView getRoot() {
        return rootView;
    }

    @NonNull
    public static CompoundFindAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller adds getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompoundFindAddressViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching is false lets the inflater take layout params for the
        // root from parent without attaching it yet.
        View root = inflater.inflate(R.layout.compound_find_address_view, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompoundFindAddressViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // Lookup order decides the message: if the result list and the divider are both
            // absent, only input_address_result_list_view is named.
            id = R.id.input_address_result_list_view;
            RecyclerView inputAddressResultListView = ViewBindings.findChildViewById(rootView, id);
            if (inputAddressResultListView == null) {
                break missingId;
            }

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

            return new CompoundFindAddressViewBinding((CompoundFindAddressView) rootView, inputAddressResultListView, inputAddressSearchDividerView, inputAddressSearchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
