/*
 * Binds the dialog_app_update_layout layout: a ConstraintLayout root with an image, a description
 * text and two MaterialButtons, mbAllow and mbDisallow. inflate builds the layout detached,
 * optionally adds it to parent, and hands the root to bind. bind finds the four children by id in
 * field order and then casts the root. The holder is built only when all four are found; otherwise
 * a NullPointerException names the first missing id.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class DialogAppUpdateLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDialogImageView;

    @NonNull
    public final MaterialButton mbAllow;

    @NonNull
    public final MaterialButton mbDisallow;

    @NonNull
    public final TextView tvDialogMessageDescription;

    public DialogAppUpdateLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivDialogImageView, @NonNull MaterialButton mbAllow,
            @NonNull MaterialButton mbDisallow, @NonNull TextView tvDialogMessageDescription) {
        this.rootView = rootView;
        this.ivDialogImageView = ivDialogImageView;
        this.mbAllow = mbAllow;
        this.mbDisallow = mbDisallow;
        this.tvDialogMessageDescription = tvDialogMessageDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params from the layout file are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; attaching, if requested, happens through
        // addView.
        View root = inflater.inflate(R.layout.dialog_app_update_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppUpdateLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // getResourceName turns the failing id into its full name in package:id/entry form;
            // for example, the message ends in id/mbAllow when that button is absent.
            id = R.id.ivDialogImageView;
            ImageView ivDialogImageView = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogImageView == null) {
                break missingId;
            }

            id = R.id.mbAllow;
            MaterialButton mbAllow = ViewBindings.findChildViewById(rootView, id);
            if (mbAllow == null) {
                break missingId;
            }

            id = R.id.mbDisallow;
            MaterialButton mbDisallow = ViewBindings.findChildViewById(rootView, id);
            if (mbDisallow == null) {
                break missingId;
            }

            id = R.id.tvDialogMessageDescription;
            TextView tvDialogMessageDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogMessageDescription == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all four children are found, so a wrong
            // root class shows up as ClassCastException, not as a missing view.
            return new DialogAppUpdateLayoutBinding((ConstraintLayout) rootView, ivDialogImageView,
                    mbAllow, mbDisallow, tvDialogMessageDescription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
