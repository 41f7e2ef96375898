/*
 * Wraps the custom_loader_white_background_view layout, whose root is a
 * CustomLoaderBackgroundView, the same root type as the custom_loader_background_view holder.
 * inflate creates the root detached, optionally adds it to parent, and bind null-checks and casts
 * it. There are no child views to resolve.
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

public final class CustomLoaderWhiteBackgroundViewBinding implements ViewBinding {
    @NonNull
    public final CustomLoaderBackgroundView rootView;

    public CustomLoaderWhiteBackgroundViewBinding(@NonNull CustomLoaderBackgroundView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CustomLoaderBackgroundView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomLoaderWhiteBackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomLoaderWhiteBackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_loader_white_background_view, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomLoaderWhiteBackgroundViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Casting a root of any other class throws ClassCastException.
        return new CustomLoaderWhiteBackgroundViewBinding((CustomLoaderBackgroundView) rootView);
    }
}
