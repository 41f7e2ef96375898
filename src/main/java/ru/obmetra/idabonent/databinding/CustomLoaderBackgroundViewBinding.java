/*
 * Wraps the custom_loader_background_view layout, whose root is itself a
 * CustomLoaderBackgroundView; no child views are referenced. inflate builds the view detached,
 * optionally adds it to parent, and passes it to bind, which only null-checks and casts it.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.CustomLoaderBackgroundView;

public final class CustomLoaderBackgroundViewBinding implements ViewBinding {
    @NonNull
    public final CustomLoaderBackgroundView rootView;

    public CustomLoaderBackgroundViewBinding(@NonNull CustomLoaderBackgroundView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CustomLoaderBackgroundView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomLoaderBackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomLoaderBackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created without attaching, so attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.custom_loader_background_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomLoaderBackgroundViewBinding bind(@NonNull View rootView) {
        // With no child lookup, this null check and the cast below are the only validation; a root
        // of another class throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CustomLoaderBackgroundViewBinding((CustomLoaderBackgroundView) rootView);
    }
}
