/*
 * Inflates fragment_account_confirm_view and holds typed references to its code input view,
 * message text and request-code action text. The inflate overloads delegate to bind, which looks
 * each view up beneath the root in field order and fails on the first one absent. bind also
 * accepts any prebuilt tree whose root is a ConstraintLayout.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.CodeInputView;

public final class FragmentAccountConfirmViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CodeInputView attachAccountEditView;

  @NonNull
  public final TextView attachAccountMessageView;

  @NonNull
  public final TextView attachAccountRequestCodeActionView;

  public FragmentAccountConfirmViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CodeInputView attachAccountEditView,
      @NonNull TextView attachAccountMessageView,
      @NonNull TextView attachAccountRequestCodeActionView) {
    this.rootView = rootView;
    this.attachAccountEditView = attachAccountEditView;
    this.attachAccountMessageView = attachAccountMessageView;
    this.attachAccountRequestCodeActionView = attachAccountRequestCodeActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the view is added afterwards
    // through parent.addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_account_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountConfirmViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attach_account_edit_view;
      // The assignment casts the generic lookup result to the app's CodeInputView. A view of
      // another class under this ID therefore throws ClassCastException instead of reaching the
      // missing-view message.
      CodeInputView attachAccountEditView = ViewBindings.findChildViewById(rootView, id);
      if (attachAccountEditView == null) {
        break missingId;
      }

      id = R.id.attach_account_message_view;
      TextView attachAccountMessageView = ViewBindings.findChildViewById(rootView, id);
      if (attachAccountMessageView == null) {
        break missingId;
      }

      id = R.id.attach_account_request_code_action_view;
      TextView attachAccountRequestCodeActionView = ViewBindings.findChildViewById(rootView, id);
      if (attachAccountRequestCodeActionView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentAccountConfirmViewBinding((ConstraintLayout) rootView,
          attachAccountEditView, attachAccountMessageView, attachAccountRequestCodeActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
