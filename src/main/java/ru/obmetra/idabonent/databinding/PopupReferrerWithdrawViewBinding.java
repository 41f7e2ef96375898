/*
 * Binds the popup_referrer_withdraw_view layout. inflate builds it and passes the root to bind,
 * which finds the action text, close button, title and icon by id in that order and wraps them
 * with the LinearLayoutCompat root. A binding is built only when all four exist. The first absent
 * id ends the search and is named in the thrown exception.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class PopupReferrerWithdrawViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final TextView withdrawDialogActionView;

    @NonNull
    public final MaterialButton withdrawDialogCloseActionView;

    @NonNull
    public final TextView withdrawDialogContentTitleView;

    @NonNull
    public final ImageView withdrawDialogIcon;

    public PopupReferrerWithdrawViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView withdrawDialogActionView, @NonNull MaterialButton withdrawDialogCloseActionView,
            @NonNull TextView withdrawDialogContentTitleView, @NonNull ImageView withdrawDialogIcon) {
        this.rootView = rootView;
        this.withdrawDialogActionView = withdrawDialogActionView;
        this.withdrawDialogCloseActionView = withdrawDialogCloseActionView;
        this.withdrawDialogContentTitleView = withdrawDialogContentTitleView;
        this.withdrawDialogIcon = withdrawDialogIcon;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupReferrerWithdrawViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupReferrerWithdrawViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the layout root. With attachToParent true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.popup_referrer_withdraw_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupReferrerWithdrawViewBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break jumps to the throw below with id left at the failed lookup. For
        // example, it is R.id.withdrawDialogCloseActionView if only the action text was found.
        missingId: {
            id = R.id.withdrawDialogActionView;
            TextView withdrawDialogActionView = ViewBindings.findChildViewById(rootView, id);
            if (withdrawDialogActionView == null) {
                break missingId;
            }

            id = R.id.withdrawDialogCloseActionView;
            // The close control must be a MaterialButton, or the implicit cast throws
            // ClassCastException before the null check.
            MaterialButton withdrawDialogCloseActionView = ViewBindings.findChildViewById(rootView, id);
            if (withdrawDialogCloseActionView == null) {
                break missingId;
            }

            id = R.id.withdrawDialogContentTitleView;
            TextView withdrawDialogContentTitleView = ViewBindings.findChildViewById(rootView, id);
            if (withdrawDialogContentTitleView == null) {
                break missingId;
            }

            // The same id resource the identification popup binds. Lookups are scoped to this
            // rootView, so the two layouts never collide.
            id = R.id.withdrawDialogIcon;
            ImageView withdrawDialogIcon = ViewBindings.findChildViewById(rootView, id);
            if (withdrawDialogIcon == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root. Argument order must match the
            // constructor, since the action and title views are both TextViews and a swap would
            // compile.
            return new PopupReferrerWithdrawViewBinding((LinearLayoutCompat) rootView, withdrawDialogActionView,
                    withdrawDialogCloseActionView, withdrawDialogContentTitleView, withdrawDialogIcon);
        }
        // Resolves the numeric id to its resource name for the message. An id unknown to these
        // resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
