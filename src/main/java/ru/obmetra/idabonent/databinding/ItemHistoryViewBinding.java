/*
 * Binds the item_history_view layout into one holder with typed fields. The layout is a
 * ConstraintLayout with four text views (title, request, state and contract) plus a divider.
 * inflate builds the tree and passes it to bind. bind searches for the five children by ID in the
 * order contract, divider, request, state, title, and builds the holder only after all succeed.
 * Otherwise it throws with the first absent ID.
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

public final class ItemHistoryViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemHistoryContractView;

  /**
   * Typed only as View, so callers get no widget-specific methods on the divider.
   */
  @NonNull
  public final View itemHistoryDividerView;

  @NonNull
  public final TextView itemHistoryRequestView;

  @NonNull
  public final TextView itemHistoryStateView;

  @NonNull
  public final TextView itemHistoryTitleView;

  public ItemHistoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemHistoryContractView, @NonNull View itemHistoryDividerView,
      @NonNull TextView itemHistoryRequestView, @NonNull TextView itemHistoryStateView,
      @NonNull TextView itemHistoryTitleView) {
    this.rootView = rootView;
    this.itemHistoryContractView = itemHistoryContractView;
    this.itemHistoryDividerView = itemHistoryDividerView;
    this.itemHistoryRequestView = itemHistoryRequestView;
    this.itemHistoryStateView = itemHistoryStateView;
    this.itemHistoryTitleView = itemHistoryTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-derived layout parameters until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag. The addView below attaches, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryViewBinding bind(@NonNull View rootView) {
    int id;
    // Each of the five lookups assigns id first. For example, with only the state view missing,
    // the first three succeed, id ends as item_history_state_view and the title lookup is skipped.
    missingId: {
      id = R.id.item_history_contract_view;
      TextView itemHistoryContractView = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryContractView == null) {
        break missingId;
      }

      id = R.id.item_history_divider_view;
      View itemHistoryDividerView = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryDividerView == null) {
        break missingId;
      }

      id = R.id.item_history_request_view;
      TextView itemHistoryRequestView = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRequestView == null) {
        break missingId;
      }

      id = R.id.item_history_state_view;
      TextView itemHistoryStateView = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryStateView == null) {
        break missingId;
      }

      id = R.id.item_history_title_view;
      TextView itemHistoryTitleView = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryTitleView == null) {
        break missingId;
      }

      // Reached only when all five views are non-null; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new ItemHistoryViewBinding((ConstraintLayout) rootView, itemHistoryContractView,
          itemHistoryDividerView, itemHistoryRequestView, itemHistoryStateView,
          itemHistoryTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Always thrown on the failure path, so bind never returns a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
