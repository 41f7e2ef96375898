/*
 * Binds the contacts layout, rooted at a ConstraintLayout, to a close icon, an empty-state view
 * and a list. Inflation delegates to bind, which resolves the three ids in that order. bind either
 * returns a fully populated holder or throws NullPointerException naming the first id it could not
 * find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.EmptyView;

public final class FragmentContactsViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactsCloseView;

  /**
   * Typed to the app's EmptyView class, so the view under contacts_empty_view must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final EmptyView contactsEmptyView;

  @NonNull
  public final RecyclerView contactsListView;

  /**
   * Stores references as given, with no lookup or check.
   */
  public FragmentContactsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactsCloseView, @NonNull EmptyView contactsEmptyView,
      @NonNull RecyclerView contactsListView) {
    this.rootView = rootView;
    this.contactsCloseView = contactsCloseView;
    this.contactsEmptyView = contactsEmptyView;
    this.contactsListView = contactsListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then attaches manually. parent must be non-null when
   * attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentContactsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contacts_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here, leaving id at the resource of the view that was missing.
    missingId: {
      id = R.id.contacts_close_view;
      ImageView contactsCloseView = ViewBindings.findChildViewById(rootView, id);
      if (contactsCloseView == null) {
        break missingId;
      }

      id = R.id.contacts_empty_view;
      EmptyView contactsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyView == null) {
        break missingId;
      }

      // For example, if only contacts_list_view is absent, the first two lookups succeed, id stays
      // R.id.contacts_list_view, and the error names the list.
      id = R.id.contacts_list_view;
      RecyclerView contactsListView = ViewBindings.findChildViewById(rootView, id);
      if (contactsListView == null) {
        break missingId;
      }

      // Reached only when all three views exist. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentContactsViewBinding((ConstraintLayout) rootView, contactsCloseView,
          contactsEmptyView, contactsListView);
    }
    // Converts the recorded id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
