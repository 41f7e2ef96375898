/*
 * Inflates the dialog_scrollable_layout resource and holds typed references to its close image,
 * title text and message text, so callers skip repeated ID lookups. Both inflate overloads end in
 * bind, which does every lookup and builds the instance. bind also accepts a view tree inflated
 * elsewhere, as long as its root is a ConstraintLayout.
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

import ru.obmetra.idabonent.R;

public final class DialogScrollableLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogScrollableClose;

  @NonNull
  public final TextView dialogScrollableMessage;

  @NonNull
  public final TextView dialogScrollableTitle;

  public DialogScrollableLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogScrollableClose, @NonNull TextView dialogScrollableMessage,
      @NonNull TextView dialogScrollableTitle) {
    this.rootView = rootView;
    this.dialogScrollableClose = dialogScrollableClose;
    this.dialogScrollableMessage = dialogScrollableMessage;
    this.dialogScrollableTitle = dialogScrollableTitle;
  }

  /**
   * Returns the ConstraintLayout that bind received. When the binding comes from inflate, that is
   * the inflated layout's top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScrollableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout gets no parent-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScrollableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the parent only supplies layout params. Attaching is done
    // by hand below, so attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_scrollable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScrollableLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first missing view. The message then names it,
    // e.g. "ru.obmetra.idabonent:id/dialog_scrollable_message".
    missingId: {
      id = R.id.dialog_scrollable_close;
      ImageView dialogScrollableClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollableClose == null) {
        break missingId;
      }

      id = R.id.dialog_scrollable_message;
      TextView dialogScrollableMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollableMessage == null) {
        break missingId;
      }

      id = R.id.dialog_scrollable_title;
      TextView dialogScrollableTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollableTitle == null) {
        break missingId;
      }

      // The cast is reached only after all three lookups pass, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogScrollableLayoutBinding((ConstraintLayout) rootView, dialogScrollableClose,
          dialogScrollableMessage, dialogScrollableTitle);
    }
    // getResourceName turns the recorded integer ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
