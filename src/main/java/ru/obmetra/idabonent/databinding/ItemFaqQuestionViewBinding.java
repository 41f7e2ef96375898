/*
 * Holds typed references for the item_faq_question_view layout, a ConstraintLayout with a question
 * title, an answer text, an expand arrow and a divider. The inflate overloads create the tree and
 * pass it to bind, which looks up the four children by ID in a fixed order. The holder is built
 * only when all four are present, and the first missing one is reported by resource name.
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

public final class ItemFaqQuestionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound whether or not it is visible; this class never changes the answer's visibility.
   */
  @NonNull
  public final TextView itemAnswerView;

  @NonNull
  public final View itemDividerView;

  @NonNull
  public final ImageView itemExpandArrowView;

  @NonNull
  public final TextView itemQuestionTitleView;

  public ItemFaqQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemAnswerView, @NonNull View itemDividerView,
      @NonNull ImageView itemExpandArrowView, @NonNull TextView itemQuestionTitleView) {
    this.rootView = rootView;
    this.itemAnswerView = itemAnswerView;
    this.itemDividerView = itemDividerView;
    this.itemExpandArrowView = itemExpandArrowView;
    this.itemQuestionTitleView = itemQuestionTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the optional addView below decides attachment. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_faq_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqQuestionViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is answer, divider, arrow, title. For example, with the arrow absent, id ends
    // as item_expand_arrow_view and the title is never searched.
    missingId: {
      id = R.id.item_answer_view;
      TextView itemAnswerView = ViewBindings.findChildViewById(rootView, id);
      if (itemAnswerView == null) {
        break missingId;
      }

      id = R.id.item_divider_view;
      View itemDividerView = ViewBindings.findChildViewById(rootView, id);
      if (itemDividerView == null) {
        break missingId;
      }

      id = R.id.item_expand_arrow_view;
      ImageView itemExpandArrowView = ViewBindings.findChildViewById(rootView, id);
      if (itemExpandArrowView == null) {
        break missingId;
      }

      id = R.id.item_question_title_view;
      TextView itemQuestionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestionTitleView == null) {
        break missingId;
      }

      return new ItemFaqQuestionViewBinding((ConstraintLayout) rootView, itemAnswerView,
          itemDividerView, itemExpandArrowView, itemQuestionTitleView);
    }
    // The message is the fixed prefix followed by the package-qualified name, ending for example
    // in id/item_expand_arrow_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
