/*
 * Bundles the order-code step screen into one object that holds typed references to its title,
 * description, code entry field, toolbar and loading overlay. Both inflate methods end in bind,
 * and bind may also be called directly on a root that is already inflated. bind searches the view
 * tree once, and later code reads the final fields instead. Binding never completes with a null
 * field: a missing child ends it with an exception.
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
import ru.obmetra.idabonent.presentation.base.view.text.input.CodeInputView;

public final class StepOrderCodeLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView orderCodeDescriptionView;

  @NonNull
  public final CodeInputView orderCodeEditView;

  /**
   * Held as a nested binding rather than a raw view, so the loader's own children are reached
   * through it.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding orderCodeLoadingView;

  @NonNull
  public final TextView orderCodeTitleView;

  @NonNull
  public final Toolbar orderCodeToolbarView;

  public StepOrderCodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderCodeDescriptionView, @NonNull CodeInputView orderCodeEditView,
      @NonNull CustomLoaderBackgroundViewBinding orderCodeLoadingView,
      @NonNull TextView orderCodeTitleView, @NonNull Toolbar orderCodeToolbarView) {
    this.rootView = rootView;
    this.orderCodeDescriptionView = orderCodeDescriptionView;
    this.orderCodeEditView = orderCodeEditView;
    this.orderCodeLoadingView = orderCodeLoadingView;
    this.orderCodeTitleView = orderCodeTitleView;
    this.orderCodeToolbarView = orderCodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepOrderCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepOrderCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it supplies layout parameters while
    // addView below does the attaching; attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.step_order_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepOrderCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so any break leaves id naming the first view
    // not found, and later views are never searched.
    missingId: {
      id = R.id.order_code_description_view;
      TextView orderCodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.order_code_edit_view;
      CodeInputView orderCodeEditView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeEditView == null) {
        break missingId;
      }

      id = R.id.order_code_loading_view;
      View orderCodeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeLoadingView == null) {
        break missingId;
      }
      // The loader is wrapped as soon as it is found, before the title and toolbar checks, so its
      // nested bind runs even when a later lookup fails.
      CustomLoaderBackgroundViewBinding binding_orderCodeLoadingView = CustomLoaderBackgroundViewBinding.bind(orderCodeLoadingView);

      id = R.id.order_code_title_view;
      TextView orderCodeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeTitleView == null) {
        break missingId;
      }

      id = R.id.order_code_toolbar_view;
      Toolbar orderCodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeToolbarView == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new StepOrderCodeLayoutBinding((ConstraintLayout) rootView, orderCodeDescriptionView,
          orderCodeEditView, binding_orderCodeLoadingView, orderCodeTitleView,
          orderCodeToolbarView);
    }
    // The message carries the full resource name, for example
    // "ru.obmetra.idabonent:id/order_code_edit_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
