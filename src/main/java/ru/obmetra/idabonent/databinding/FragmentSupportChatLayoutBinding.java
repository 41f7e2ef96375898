/*
 * Holds typed references to the views of the support chat layout: a photo action, a send button,
 * an empty-state view, a message list, the input group, an autocomplete text field, a loader
 * include, a file-send ProgressBar and a toolbar. Both inflate overloads inflate the layout and
 * hand its root to bind. bind looks up the nine children in field order and wraps the loader
 * include in a binding. The first absent ID ends binding with a NullPointerException naming that
 * resource, so every returned instance has all nine fields non-null.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.EmptyView;

public final class FragmentSupportChatLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    
    @NonNull
    public final LinearLayout chatActionPhotoView;
    
    @NonNull
    public final ImageView chatActionSendTextView;
    
    /**
     * A project-specific view class; the layout must declare this exact type under
     * chat_empty_view, or the typed lookup in bind fails on the cast.
     */
    @NonNull
    public final EmptyView chatEmptyView;
    
    @NonNull
    public final RecyclerView chatListView;
    
    @NonNull
    public final LinearLayout chatMessageGroupView;
    
    /**
     * The input field is an AutoCompleteTextView, so suggestion adapters can be set on it directly
     * through this reference.
     */
    @NonNull
    public final AutoCompleteTextView chatMessageView;
    
    /**
     * This include uses the plain loader binding, not the background variant seen in other
     * screens, so its inner views differ from theirs.
     */
    @NonNull
    public final CustomLoaderViewBinding chatProgressView;
    
    /**
     * A separate ProgressBar outside the included loader, so the two progress indicators are shown
     * and hidden independently.
     */
    @NonNull
    public final ProgressBar chatSendFileProgressView;
    
    @NonNull
    public final Toolbar chatToolbarView;

    /**
     * Stores the views it is given without checks; bind is the path that guarantees none of them
     * is null.
     */
    public FragmentSupportChatLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout chatActionPhotoView, @NonNull ImageView chatActionSendTextView,
            @NonNull EmptyView chatEmptyView, @NonNull RecyclerView chatListView,
            @NonNull LinearLayout chatMessageGroupView,
            @NonNull AutoCompleteTextView chatMessageView,
            @NonNull CustomLoaderViewBinding chatProgressView,
            @NonNull ProgressBar chatSendFileProgressView, @NonNull Toolbar chatToolbarView) {
        this.rootView = rootView;
        this.chatActionPhotoView = chatActionPhotoView;
        this.chatActionSendTextView = chatActionSendTextView;
        this.chatEmptyView = chatEmptyView;
        this.chatListView = chatListView;
        this.chatMessageGroupView = chatMessageGroupView;
        this.chatMessageView = chatMessageView;
        this.chatProgressView = chatProgressView;
        this.chatSendFileProgressView = chatSendFileProgressView;
        this.chatToolbarView = chatToolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSupportChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root has no container layout params until a caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSupportChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params during inflation; when attachToParent is true, the
        // root is added by addView and parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_support_chat_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSupportChatLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.chat_action_photo_view;
            LinearLayout chatActionPhotoView = ViewBindings.findChildViewById(rootView, id);
            if (chatActionPhotoView == null) {
                break missingId;
            }

            id = R.id.chat_action_send_text_view;
            ImageView chatActionSendTextView = ViewBindings.findChildViewById(rootView, id);
            if (chatActionSendTextView == null) {
                break missingId;
            }

            id = R.id.chat_empty_view;
            EmptyView chatEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (chatEmptyView == null) {
                break missingId;
            }

            id = R.id.chat_list_view;
            RecyclerView chatListView = ViewBindings.findChildViewById(rootView, id);
            if (chatListView == null) {
                break missingId;
            }

            id = R.id.chat_message_group_view;
            LinearLayout chatMessageGroupView = ViewBindings.findChildViewById(rootView, id);
            if (chatMessageGroupView == null) {
                break missingId;
            }

            id = R.id.chat_message_view;
            AutoCompleteTextView chatMessageView = ViewBindings.findChildViewById(rootView, id);
            if (chatMessageView == null) {
                break missingId;
            }

            id = R.id.chat_progress_view;
            // Found as a plain View because the nested binding, not this class, resolves the
            // loader's inner children.
            View chatProgressView = ViewBindings.findChildViewById(rootView, id);
            if (chatProgressView == null) {
                break missingId;
            }
            // Built right after the null check, so a missing chat_progress_view is reported before
            // the nested bind can run.
            CustomLoaderViewBinding binding_chatProgressView = CustomLoaderViewBinding.bind(chatProgressView);

            id = R.id.chat_send_file_progress_view;
            ProgressBar chatSendFileProgressView = ViewBindings.findChildViewById(rootView, id);
            if (chatSendFileProgressView == null) {
                break missingId;
            }

            id = R.id.chat_toolbar_view;
            Toolbar chatToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (chatToolbarView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all nine lookups succeed; any
            // other root type throws ClassCastException.
            return new FragmentSupportChatLayoutBinding((ConstraintLayout) rootView,
                    chatActionPhotoView, chatActionSendTextView, chatEmptyView, chatListView,
                    chatMessageGroupView, chatMessageView, binding_chatProgressView,
                    chatSendFileProgressView, chatToolbarView);
        }
        // id holds the ID that failed, so the message names just the first missing view; for
        // example, with both chat_list_view and chat_toolbar_view absent, only id/chat_list_view
        // appears.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
