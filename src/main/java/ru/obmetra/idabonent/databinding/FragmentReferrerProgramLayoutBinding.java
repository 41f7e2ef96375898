/*
 * Binds the referrer program screen. inflate creates fragment_referrer_program_layout and hands
 * its root to bind, which looks up each view by ID in a fixed order and builds the binding from
 * them. The loader is not kept as a raw view but wrapped in its own binding, so callers reach its
 * inner views through referrerProgramProgressView. All fields are final and set once in the
 * constructor, so a binding describes one inflated view tree for its whole life. Lookups stop at
 * the first missing ID and throw.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

/**
 * Views of fragment_referrer_program_layout: the referrer's totals, link actions, transaction
 * history and a loader kept as a nested binding.
 */
public final class FragmentReferrerProgramLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView referrerProgramAllTransactionsActionView;

  @NonNull
  public final TextView referrerProgramAvailableSum;

  @NonNull
  public final ImageView referrerProgramCopyIcon;

  @NonNull
  public final ImageView referrerProgramHowItWorkView;

  @NonNull
  public final TextView referrerProgramLinkTextView;

  @NonNull
  public final TextView referrerProgramLogoutActionView;

  /**
   * Wraps the view found under referrer_program_progress_view rather than holding that view
   * directly.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding referrerProgramProgressView;

  @NonNull
  public final ImageView referrerProgramShareIcon;

  @NonNull
  public final Toolbar referrerProgramToolbarView;

  @NonNull
  public final TextView referrerProgramTotalEarnedSum;

  @NonNull
  public final LinearLayout referrerProgramTransactionHistoryGroup;

  @NonNull
  public final RecyclerView referrerProgramTransactionsList;

  @NonNull
  public final TextView referrerProgramUsersReferredAmount;

  @NonNull
  public final TextView referrerProgramWithdrawActionView;

  /**
   * Takes views that have already been found; the constructor does no lookup or check of its own,
   * so callers outside bind must pass matching views themselves.
   */
  public FragmentReferrerProgramLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView referrerProgramAllTransactionsActionView,
      @NonNull TextView referrerProgramAvailableSum, @NonNull ImageView referrerProgramCopyIcon,
      @NonNull ImageView referrerProgramHowItWorkView,
      @NonNull TextView referrerProgramLinkTextView,
      @NonNull TextView referrerProgramLogoutActionView,
      @NonNull CustomLoaderBackgroundViewBinding referrerProgramProgressView,
      @NonNull ImageView referrerProgramShareIcon, @NonNull Toolbar referrerProgramToolbarView,
      @NonNull TextView referrerProgramTotalEarnedSum,
      @NonNull LinearLayout referrerProgramTransactionHistoryGroup,
      @NonNull RecyclerView referrerProgramTransactionsList,
      @NonNull TextView referrerProgramUsersReferredAmount,
      @NonNull TextView referrerProgramWithdrawActionView) {
    this.rootView = rootView;
    this.referrerProgramAllTransactionsActionView = referrerProgramAllTransactionsActionView;
    this.referrerProgramAvailableSum = referrerProgramAvailableSum;
    this.referrerProgramCopyIcon = referrerProgramCopyIcon;
    this.referrerProgramHowItWorkView = referrerProgramHowItWorkView;
    this.referrerProgramLinkTextView = referrerProgramLinkTextView;
    this.referrerProgramLogoutActionView = referrerProgramLogoutActionView;
    this.referrerProgramProgressView = referrerProgramProgressView;
    this.referrerProgramShareIcon = referrerProgramShareIcon;
    this.referrerProgramToolbarView = referrerProgramToolbarView;
    this.referrerProgramTotalEarnedSum = referrerProgramTotalEarnedSum;
    this.referrerProgramTransactionHistoryGroup = referrerProgramTransactionHistoryGroup;
    this.referrerProgramTransactionsList = referrerProgramTransactionsList;
    this.referrerProgramUsersReferredAmount = referrerProgramUsersReferredAmount;
    this.referrerProgramWithdrawActionView = referrerProgramWithdrawActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the top of this screen's tree.
    return rootView;
  }

  @NonNull
  public static FragmentReferrerProgramLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the layout's root have no container to apply to until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferrerProgramLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through, because inflating with true would return the parent
    // rather than the layout root, and bind needs the root. The parent still supplies layout
    // parameters, and addView attaches the root only when asked; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_referrer_program_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferrerProgramLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, which the message below names.
    int id;
    // Each lookup breaks out of this block at the first null, so the views are checked in this
    // order and only the first missing one is reported; reaching the return means every ID was
    // found.
    missingId: {
      id = R.id.referrer_program_all_transactions_action_view;
      TextView referrerProgramAllTransactionsActionView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramAllTransactionsActionView == null) {
        break missingId;
      }

      id = R.id.referrer_program_available_sum;
      TextView referrerProgramAvailableSum = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramAvailableSum == null) {
        break missingId;
      }

      id = R.id.referrer_program_copy_icon;
      ImageView referrerProgramCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramCopyIcon == null) {
        break missingId;
      }

      id = R.id.referrer_program_how_it_work_view;
      ImageView referrerProgramHowItWorkView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramHowItWorkView == null) {
        break missingId;
      }

      id = R.id.referrer_program_link_text_view;
      TextView referrerProgramLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramLinkTextView == null) {
        break missingId;
      }

      id = R.id.referrer_program_logout_action_view;
      TextView referrerProgramLogoutActionView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramLogoutActionView == null) {
        break missingId;
      }

      id = R.id.referrer_program_progress_view;
      // Found as a plain View because only the nested binding needs its concrete type.
      View referrerProgramProgressView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramProgressView == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found and before the remaining
      // lookups; if a later ID is missing, it is dropped along with the rest.
      CustomLoaderBackgroundViewBinding binding_referrerProgramProgressView = CustomLoaderBackgroundViewBinding.bind(referrerProgramProgressView);

      id = R.id.referrer_program_share_icon;
      ImageView referrerProgramShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramShareIcon == null) {
        break missingId;
      }

      id = R.id.referrer_program_toolbar_view;
      Toolbar referrerProgramToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramToolbarView == null) {
        break missingId;
      }

      id = R.id.referrer_program_total_earned_sum;
      TextView referrerProgramTotalEarnedSum = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramTotalEarnedSum == null) {
        break missingId;
      }

      id = R.id.referrer_program_transaction_history_group;
      LinearLayout referrerProgramTransactionHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramTransactionHistoryGroup == null) {
        break missingId;
      }

      id = R.id.referrer_program_transactions_list;
      RecyclerView referrerProgramTransactionsList = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramTransactionsList == null) {
        break missingId;
      }

      id = R.id.referrer_program_users_referred_amount;
      TextView referrerProgramUsersReferredAmount = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramUsersReferredAmount == null) {
        break missingId;
      }

      id = R.id.referrer_program_withdraw_action_view;
      TextView referrerProgramWithdrawActionView = ViewBindings.findChildViewById(rootView, id);
      if (referrerProgramWithdrawActionView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type ends in a
      // ClassCastException here.
      return new FragmentReferrerProgramLayoutBinding((ConstraintLayout) rootView,
          referrerProgramAllTransactionsActionView, referrerProgramAvailableSum,
          referrerProgramCopyIcon, referrerProgramHowItWorkView, referrerProgramLinkTextView,
          referrerProgramLogoutActionView, binding_referrerProgramProgressView,
          referrerProgramShareIcon, referrerProgramToolbarView, referrerProgramTotalEarnedSum,
          referrerProgramTransactionHistoryGroup, referrerProgramTransactionsList,
          referrerProgramUsersReferredAmount, referrerProgramWithdrawActionView);
    }
    // Turns the failed ID into its resource name, of the form package:id/entry, so a missing share
    // icon, for example, reports a name ending in :id/referrer_program_share_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers can tell it from other null
    // errors only by this message, not by exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
