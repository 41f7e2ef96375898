/*
 * Binds the item_faq_category_view layout, a LinearLayout root holding a divider, a category title
 * and a nested RecyclerView. Inflation hands the tree to bind, which checks the three children in
 * order. bind constructs the holder only when every child is found, and otherwise throws with the
 * first missing ID's name.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemFaqCategoryViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View itemFaqCategoryDividerView;

  @NonNull
  public final TextView itemFaqCategoryTitle;

  /**
   * This class sets no adapter or layout manager on the RecyclerView, so it shows no rows until
   * the caller supplies them.
   */
  @NonNull
  public final RecyclerView itemFaqListQuestionsView;

  public ItemFaqCategoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull View itemFaqCategoryDividerView, @NonNull TextView itemFaqCategoryTitle,
      @NonNull RecyclerView itemFaqListQuestionsView) {
    this.rootView = rootView;
    this.itemFaqCategoryDividerView = itemFaqCategoryDividerView;
    this.itemFaqCategoryTitle = itemFaqCategoryTitle;
    this.itemFaqListQuestionsView = itemFaqListQuestionsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. With attachToParent true and a null parent, the
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_faq_category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCategoryViewBinding bind(@NonNull View rootView) {
    int id;
    // Order is divider, title, list. If the title is missing, id ends as item_faq_category_title
    // and the RecyclerView lookup is skipped.
    missingId: {
      id = R.id.item_faq_category_divider_view;
      View itemFaqCategoryDividerView = ViewBindings.findChildViewById(rootView, id);
      if (itemFaqCategoryDividerView == null) {
        break missingId;
      }

      id = R.id.item_faq_category_title;
      TextView itemFaqCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFaqCategoryTitle == null) {
        break missingId;
      }

      id = R.id.item_faq_list_questions_view;
      RecyclerView itemFaqListQuestionsView = ViewBindings.findChildViewById(rootView, id);
      if (itemFaqListQuestionsView == null) {
        break missingId;
      }

      return new ItemFaqCategoryViewBinding((LinearLayout) rootView, itemFaqCategoryDividerView,
          itemFaqCategoryTitle, itemFaqListQuestionsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
