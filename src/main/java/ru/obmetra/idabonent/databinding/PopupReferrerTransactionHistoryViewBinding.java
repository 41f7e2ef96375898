/*
 * Binds the popup_referrer_transaction_history_view layout: a close button, a title, a transaction
 * RecyclerView and an embedded loader whose subtree is wrapped in its own CustomLoaderViewBinding.
 * inflate builds the layout and hands the root to bind, which looks up the four ids in order and
 * casts the root to FrameLayout. If any id is absent, bind stops at it and throws with its
 * resource name.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class PopupReferrerTransactionHistoryViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton referrerTransactionHistoryCloseActionView;

    @NonNull
    public final TextView referrerTransactionHistoryContentTitleView;

    /**
     * Not a view but a nested binding. bind finds the loader's root by id and passes it to
     * CustomLoaderViewBinding.bind, so callers work with the loader through that object instead of
     * a raw view.
     */
    @NonNull
    public final CustomLoaderViewBinding referrerTransactionHistoryProgressView;

    @NonNull
    public final RecyclerView referrerTransactionHistoryTransactionsList;

    public PopupReferrerTransactionHistoryViewBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton referrerTransactionHistoryCloseActionView,
            @NonNull TextView referrerTransactionHistoryContentTitleView,
            @NonNull CustomLoaderViewBinding referrerTransactionHistoryProgressView,
            @NonNull RecyclerView referrerTransactionHistoryTransactionsList) {
        this.rootView = rootView;
        this.referrerTransactionHistoryCloseActionView = referrerTransactionHistoryCloseActionView;
        this.referrerTransactionHistoryContentTitleView = referrerTransactionHistoryContentTitleView;
        this.referrerTransactionHistoryProgressView = referrerTransactionHistoryProgressView;
        this.referrerTransactionHistoryTransactionsList = referrerTransactionHistoryTransactionsList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupReferrerTransactionHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupReferrerTransactionHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the layout root. If attachToParent is true, parent
        // must be non-null for the addView call.
        View root = inflater.inflate(R.layout.popup_referrer_transaction_history_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupReferrerTransactionHistoryViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.referrerTransactionHistoryCloseActionView;
            MaterialButton referrerTransactionHistoryCloseActionView = ViewBindings.findChildViewById(rootView, id);
            if (referrerTransactionHistoryCloseActionView == null) {
                break missingId;
            }

            id = R.id.referrerTransactionHistoryContentTitleView;
            TextView referrerTransactionHistoryContentTitleView = ViewBindings.findChildViewById(rootView, id);
            if (referrerTransactionHistoryContentTitleView == null) {
                break missingId;
            }

            id = R.id.referrerTransactionHistoryProgressView;
            // Looked up as a plain View because only its presence is checked here. Typed access
            // comes from the nested binding built next.
            View referrerTransactionHistoryProgressView = ViewBindings.findChildViewById(rootView, id);
            if (referrerTransactionHistoryProgressView == null) {
                break missingId;
            }
            // Runs only after the null check, so CustomLoaderViewBinding.bind never receives null
            // here. How an incomplete loader subtree is handled is decided inside that call, not
            // by the missingId message below.
            CustomLoaderViewBinding binding_referrerTransactionHistoryProgressView = CustomLoaderViewBinding.bind(referrerTransactionHistoryProgressView);

            id = R.id.referrerTransactionHistoryTransactionsList;
            RecyclerView referrerTransactionHistoryTransactionsList = ViewBindings.findChildViewById(rootView, id);
            if (referrerTransactionHistoryTransactionsList == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast. The progress argument is the nested
            // binding, not the View found above.
            return new PopupReferrerTransactionHistoryViewBinding((FrameLayout) rootView,
                    referrerTransactionHistoryCloseActionView, referrerTransactionHistoryContentTitleView,
                    binding_referrerTransactionHistoryProgressView, referrerTransactionHistoryTransactionsList);
        }
        // Reached only via a break. The message names the first of the four ids that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
