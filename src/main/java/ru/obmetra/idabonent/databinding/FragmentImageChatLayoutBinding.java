/*
 * Binds the fragment_image_chat_layout resource, whose ConstraintLayout root bind expects to hold
 * a SubsamplingScaleImageView and a Toolbar. inflate creates the tree and passes it to bind. bind
 * checks the two ids in order and throws on the first one that is absent, so a returned instance
 * always has both references.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import ru.obmetra.idabonent.R;

public final class FragmentImageChatLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as the library's SubsamplingScaleImageView, so that class's own API is available
     * without a cast.
     */
    @NonNull
    public final SubsamplingScaleImageView imageChatScaleImageView;

    @NonNull
    public final Toolbar imageChatToolbarView;

    public FragmentImageChatLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubsamplingScaleImageView imageChatScaleImageView,
            @NonNull Toolbar imageChatToolbarView) {
        this.rootView = rootView;
        this.imageChatScaleImageView = imageChatScaleImageView;
        this.imageChatToolbarView = imageChatToolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImageChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentImageChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout's own root rather than parent,
        // and bind needs that root to cast and search.
        View root = inflater.inflate(R.layout.fragment_image_chat_layout, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, so that case needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImageChatLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.image_chat_scale_image_view;
            // Searched first; if it is absent, the toolbar id is never looked up and the message
            // names this id.
            SubsamplingScaleImageView imageChatScaleImageView = ViewBindings.findChildViewById(rootView, id);
            if (imageChatScaleImageView == null) {
                break missingId;
            }

            id = R.id.image_chat_toolbar_view;
            Toolbar imageChatToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (imageChatToolbarView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, before any
            // binding is created.
            return new FragmentImageChatLayoutBinding((ConstraintLayout) rootView,
                    imageChatScaleImageView, imageChatToolbarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
