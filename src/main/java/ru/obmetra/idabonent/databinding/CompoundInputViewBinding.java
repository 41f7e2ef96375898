/*
 * Holds the clear image and the AppCompatEditText of the compound_input_view layout. inflate adds
 * the layout into a required parent and binds against that parent, so the parent is what getRoot
 * returns. bind can also be called on any view that already contains both ids.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class CompoundInputViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView inputClearView;

    @NonNull
    public final AppCompatEditText inputView;

    public CompoundInputViewBinding(@NonNull View rootView, @NonNull ImageView inputClearView,
            @NonNull AppCompatEditText inputView) {
        this.rootView = rootView;
        this.inputClearView = inputClearView;
        this.inputView = inputView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CompoundInputViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected here with the message "parent" before any inflation is
        // attempted.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.compound_input_view, parent);
        // bind searches below parent, which now holds the inflated children.
        return bind(parent);
    }

    @NonNull
    public static CompoundInputViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.input_clear_view;
            ImageView inputClearView = ViewBindings.findChildViewById(rootView, id);
            if (inputClearView == null) {
                break missingId;
            }

            // If this lookup fails, id still holds input_view, so the message names it and not
            // input_clear_view.
            id = R.id.input_view;
            AppCompatEditText inputView = ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            return new CompoundInputViewBinding(rootView, inputClearView, inputView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
