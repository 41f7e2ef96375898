/*
 * Gives typed access to the clear image and the AppCompatEditText of the
 * compound_input_number_view layout. inflate merges the layout into a required parent and binds
 * against that parent, so getRoot returns the caller's own view. bind can also be used on its own
 * with any view that already contains both ids.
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

public final class CompoundInputNumberViewBinding implements ViewBinding {
    /**
     * Untyped View because it is whatever container was handed to inflate or bind.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView inputClearView;

    @NonNull
    public final AppCompatEditText inputView;

    public CompoundInputNumberViewBinding(@NonNull View rootView,
            @NonNull ImageView inputClearView, @NonNull AppCompatEditText inputView) {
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
    public static CompoundInputNumberViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This call returns parent once the views are attached, so the result is ignored and
        // parent is bound directly.
        inflater.inflate(R.layout.compound_input_number_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CompoundInputNumberViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.input_clear_view;
            ImageView inputClearView = ViewBindings.findChildViewById(rootView, id);
            if (inputClearView == null) {
                break missingId;
            }

            // Reached only when input_clear_view was found; if both views are missing, the message
            // names input_clear_view.
            id = R.id.input_view;
            AppCompatEditText inputView = ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            return new CompoundInputNumberViewBinding(rootView, inputClearView, inputView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
