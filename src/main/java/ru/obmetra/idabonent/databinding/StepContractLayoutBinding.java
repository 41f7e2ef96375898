/*
 * Binds the children of step_contract_layout, including an included loader layout, to typed final
 * fields of one object. inflate creates the tree and calls bind. bind looks up five children under
 * the root, wraps the loader in its own binding and builds the object. A missing child ends bind
 * with a NullPointerException naming the first id not found.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepContractLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contractContentView;

  /**
   * Holds the included loader's binding, not its root View.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding contractLoadingView;

  @NonNull
  public final TextView contractNextView;

  @NonNull
  public final TextView contractTitleView;

  @NonNull
  public final Toolbar contractToolbarView;

  /**
   * Arguments are taken in field order: root, content, loader, next, title, toolbar.
   */
  public StepContractLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractContentView,
      @NonNull CustomLoaderBackgroundViewBinding contractLoadingView,
      @NonNull TextView contractNextView, @NonNull TextView contractTitleView,
      @NonNull Toolbar contractToolbarView) {
    this.rootView = rootView;
    this.contractContentView = contractContentView;
    this.contractLoadingView = contractLoadingView;
    this.contractNextView = contractNextView;
    this.contractTitleView = contractTitleView;
    this.contractToolbarView = contractToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepContractLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the caller must add getRoot() to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepContractLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root rather than parent. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.step_contract_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepContractLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that is missing.
    int id;
    missingId: {
      id = R.id.contract_content_view;
      TextView contractContentView = ViewBindings.findChildViewById(rootView, id);
      if (contractContentView == null) {
        break missingId;
      }

      id = R.id.contract_loading_view;
      View contractLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (contractLoadingView == null) {
        break missingId;
      }
      // The included root is passed to that binding type's bind, and the result becomes the field.
      CustomLoaderBackgroundViewBinding binding_contractLoadingView = CustomLoaderBackgroundViewBinding.bind(contractLoadingView);

      id = R.id.contract_next_view;
      TextView contractNextView = ViewBindings.findChildViewById(rootView, id);
      if (contractNextView == null) {
        break missingId;
      }

      id = R.id.contract_title_view;
      TextView contractTitleView = ViewBindings.findChildViewById(rootView, id);
      if (contractTitleView == null) {
        break missingId;
      }

      id = R.id.contract_toolbar_view;
      Toolbar contractToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (contractToolbarView == null) {
        break missingId;
      }

      // Reached only after all five lookups pass. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new StepContractLayoutBinding((ConstraintLayout) rootView, contractContentView,
          binding_contractLoadingView, contractNextView, contractTitleView, contractToolbarView);
    }
    // Names the first failing id in full package:type/entry form. With only the title missing, the
    // message names contract_title_view, because the three lookups before it passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
