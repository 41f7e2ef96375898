/*
 * Binds the popup_referrer_identification_view layout. inflate builds it and passes the root to
 * bind, which finds the close button, title, login action, policy text and icon by id in that
 * order. An instance is created only when all five children exist, and the root must be a
 * LinearLayoutCompat because bind casts it. A missing child stops the lookups and raises an
 * exception naming that id.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class PopupReferrerIdentificationViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final MaterialButton referrerIdentificationCloseActionView;

    @NonNull
    public final TextView referrerIdentificationContentTitleView;

    @NonNull
    public final TextView referrerIdentificationLoginActionView;

    /**
     * Typed as AppCompatTextView rather than TextView, so the element under
     * referrerIdentificationPolicyText must be that class or a subclass for the cast in bind to
     * pass.
     */
    @NonNull
    public final AppCompatTextView referrerIdentificationPolicyText;

    /**
     * Uses the same R.id.withdrawDialogIcon resource as the withdraw popup. Each bind searches
     * only its own rootView, so the shared id does not mix the two layouts.
     */
    @NonNull
    public final ImageView withdrawDialogIcon;

    public PopupReferrerIdentificationViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton referrerIdentificationCloseActionView,
            @NonNull TextView referrerIdentificationContentTitleView,
            @NonNull TextView referrerIdentificationLoginActionView,
            @NonNull AppCompatTextView referrerIdentificationPolicyText, @NonNull ImageView withdrawDialogIcon) {
        this.rootView = rootView;
        this.referrerIdentificationCloseActionView = referrerIdentificationCloseActionView;
        this.referrerIdentificationContentTitleView = referrerIdentificationContentTitleView;
        this.referrerIdentificationLoginActionView = referrerIdentificationLoginActionView;
        this.referrerIdentificationPolicyText = referrerIdentificationPolicyText;
        this.withdrawDialogIcon = withdrawDialogIcon;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupReferrerIdentificationViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupReferrerIdentificationViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the layout root that bind
        // expects. Attaching, if requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_referrer_identification_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupReferrerIdentificationViewBinding bind(@NonNull View rootView) {
        int id;
        // Any break skips the return and lands on the throw, with id still set to the lookup that
        // returned null.
        missingId: {
            id = R.id.referrerIdentificationCloseActionView;
            MaterialButton referrerIdentificationCloseActionView = ViewBindings.findChildViewById(rootView, id);
            if (referrerIdentificationCloseActionView == null) {
                break missingId;
            }

            id = R.id.referrerIdentificationContentTitleView;
            TextView referrerIdentificationContentTitleView = ViewBindings.findChildViewById(rootView, id);
            if (referrerIdentificationContentTitleView == null) {
                break missingId;
            }

            id = R.id.referrerIdentificationLoginActionView;
            TextView referrerIdentificationLoginActionView = ViewBindings.findChildViewById(rootView, id);
            if (referrerIdentificationLoginActionView == null) {
                break missingId;
            }

            id = R.id.referrerIdentificationPolicyText;
            AppCompatTextView referrerIdentificationPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (referrerIdentificationPolicyText == null) {
                break missingId;
            }

            id = R.id.withdrawDialogIcon;
            ImageView withdrawDialogIcon = ViewBindings.findChildViewById(rootView, id);
            if (withdrawDialogIcon == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root, and any other root type throws
            // ClassCastException here. Reaching this line means all five children were found.
            return new PopupReferrerIdentificationViewBinding((LinearLayoutCompat) rootView,
                    referrerIdentificationCloseActionView, referrerIdentificationContentTitleView,
                    referrerIdentificationLoginActionView, referrerIdentificationPolicyText, withdrawDialogIcon);
        }
        // Converts the failing id to its resource name for the message. For example, a layout
        // without the login action yields a name ending in referrerIdentificationLoginActionView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
