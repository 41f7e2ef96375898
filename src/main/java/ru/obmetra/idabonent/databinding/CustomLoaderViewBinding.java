/*
 * Wraps the custom_loader_view layout, whose root is a MaterialCardView; no child views are
 * exposed. The three-argument inflate creates the card detached and adds it to parent only when
 * asked. bind then null-checks and casts it.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class CustomLoaderViewBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    public CustomLoaderViewBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the card even when attachToParent is false.
        View root = inflater.inflate(R.layout.custom_loader_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomLoaderViewBinding bind(@NonNull View rootView) {
        // Without children to look up, nothing else here would reject a null root before it is
        // stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CustomLoaderViewBinding((MaterialCardView) rootView);
    }
}
