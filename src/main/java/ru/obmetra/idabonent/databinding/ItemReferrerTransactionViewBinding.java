/*
 * Gives typed access to the four text views of a referrer transaction card: date, id, sum and
 * title, all inside a MaterialCardView root. A caller gets the card from inflate, or passes an
 * existing root to bind, then fills the text views through the returned fields. getRoot hands back
 * the card so it can be added to a container. bind resolves the four ids in order and stops at the
 * first one it cannot find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class ItemReferrerTransactionViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView referrerTransactionDate;

  @NonNull
  public final TextView referrerTransactionId;

  @NonNull
  public final TextView referrerTransactionSum;

  @NonNull
  public final TextView referrerTransactionTitle;

  /**
   * Does no lookup of its own; bind is the path that ensures each argument was found under the
   * root.
   */
  public ItemReferrerTransactionViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView referrerTransactionDate, @NonNull TextView referrerTransactionId,
      @NonNull TextView referrerTransactionSum, @NonNull TextView referrerTransactionTitle) {
    this.rootView = rootView;
    this.referrerTransactionDate = referrerTransactionDate;
    this.referrerTransactionId = referrerTransactionId;
    this.referrerTransactionSum = referrerTransactionSum;
    this.referrerTransactionTitle = referrerTransactionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReferrerTransactionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only works with a non-null parent. The view is inflated detached and added
   * afterwards, so the binding's root is the card itself and not the parent.
   */
  @NonNull
  public static ItemReferrerTransactionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_referrer_transaction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferrerTransactionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup must succeed before the constructor runs. For example, if date and id are found
    // but sum is missing, id equals R.id.referrerTransactionSum when the block is left, and the
    // title is never searched.
    missingId: {
      id = R.id.referrerTransactionDate;
      TextView referrerTransactionDate = ViewBindings.findChildViewById(rootView, id);
      if (referrerTransactionDate == null) {
        break missingId;
      }

      id = R.id.referrerTransactionId;
      TextView referrerTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (referrerTransactionId == null) {
        break missingId;
      }

      id = R.id.referrerTransactionSum;
      TextView referrerTransactionSum = ViewBindings.findChildViewById(rootView, id);
      if (referrerTransactionSum == null) {
        break missingId;
      }

      id = R.id.referrerTransactionTitle;
      TextView referrerTransactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (referrerTransactionTitle == null) {
        break missingId;
      }

      return new ItemReferrerTransactionViewBinding((MaterialCardView) rootView,
          referrerTransactionDate, referrerTransactionId, referrerTransactionSum,
          referrerTransactionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
