/*
 * Inflates fragment_account_resolution_view and keeps typed references to its message text and its
 * two action texts, named no and yes. Both inflate overloads pass through bind, which builds the
 * instance. bind can also be given any tree whose root is a ConstraintLayout and that holds all
 * three IDs beneath it.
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

/**
 * All fields are final and set once by the constructor, so an instance keeps pointing at the same
 * views for its whole life.
 */
public final class FragmentAccountResolutionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView accountCheckMessageView;

  @NonNull
  public final TextView accountCheckNoActionView;

  @NonNull
  public final TextView accountCheckYesActionView;

  public FragmentAccountResolutionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountCheckMessageView,
      @NonNull TextView accountCheckNoActionView,
      @NonNull TextView accountCheckYesActionView) {
    this.rootView = rootView;
    this.accountCheckMessageView = accountCheckMessageView;
    this.accountCheckNoActionView = accountCheckNoActionView;
    this.accountCheckYesActionView = accountCheckYesActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountResolutionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountResolutionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up layout params suited to the
    // parent without being added to it. The addView below does the adding, and it throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_account_resolution_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountResolutionViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Views are checked in the order message, no, yes. The first one absent is named, e.g.
    // "ru.obmetra.idabonent:id/account_check_no_action_view".
    missingId: {
      id = R.id.account_check_message_view;
      TextView accountCheckMessageView = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckMessageView == null) {
        break missingId;
      }

      id = R.id.account_check_no_action_view;
      TextView accountCheckNoActionView = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckNoActionView == null) {
        break missingId;
      }

      id = R.id.account_check_yes_action_view;
      TextView accountCheckYesActionView = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckYesActionView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only here, after every lookup has succeeded. A wrong
      // root type therefore surfaces as ClassCastException rather than as the missing-view
      // message.
      return new FragmentAccountResolutionViewBinding((ConstraintLayout) rootView,
          accountCheckMessageView, accountCheckNoActionView, accountCheckYesActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
