/*
 * Wires the result-document step layout to fields: continue and repeat action texts, a title text,
 * a toolbar, a RecyclerView for the list, and a loader wrapped in
 * CustomLoaderBackgroundViewBinding. inflate creates the tree and always finishes in bind. bind
 * finds six children by id, throws at the first absent one, and otherwise builds the object. The
 * constructor takes its arguments in an order unlike the field order, with the root fifth, so
 * every call must follow the parameter list exactly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepResultDocumentLayoutBinding implements ViewBinding {
  /**
   * bind casts its argument to fill this, so a root of another type fails with a
   * ClassCastException.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView resultDocumentActionContinueView;

  @NonNull
  public final TextView resultDocumentActionRepeatView;

  /**
   * bind only checks that this view exists. The class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView resultDocumentListView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding resultDocumentProgressView;

  @NonNull
  public final TextView resultDocumentTitleView;

  @NonNull
  public final Toolbar resultDocumentToolbarView;

  /**
   * Parameter order differs from field order: the two action texts, title and toolbar come first,
   * then the root, the list and the loader. Several parameters share the type TextView, so
   * swapping two of them still compiles. The call in bind relies on this exact order.
   */
  public StepResultDocumentLayoutBinding(@NonNull TextView resultDocumentActionContinueView,
      @NonNull TextView resultDocumentActionRepeatView,
      @NonNull TextView resultDocumentTitleView, @NonNull Toolbar resultDocumentToolbarView,
      @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView resultDocumentListView,
      @NonNull CustomLoaderBackgroundViewBinding resultDocumentProgressView) {
    this.rootView = rootView;
    this.resultDocumentActionContinueView = resultDocumentActionContinueView;
    this.resultDocumentActionRepeatView = resultDocumentActionRepeatView;
    this.resultDocumentListView = resultDocumentListView;
    this.resultDocumentProgressView = resultDocumentProgressView;
    this.resultDocumentTitleView = resultDocumentTitleView;
    this.resultDocumentToolbarView = resultDocumentToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepResultDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepResultDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the returned view is the layout root. Attaching
    // is done afterwards with addView when asked.
    View root = inflater.inflate(R.layout.step_result_document_layout, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepResultDocumentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its id.
    int id;
    // Any break below exits this block and goes to the throw, with id naming the lookup that
    // failed.
    missingId: {
      id = R.id.result_document_action_continue_view;
      TextView resultDocumentActionContinueView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentActionContinueView == null) {
        break missingId;
      }

      id = R.id.result_document_action_repeat_view;
      TextView resultDocumentActionRepeatView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentActionRepeatView == null) {
        break missingId;
      }

      id = R.id.result_document_list_view;
      RecyclerView resultDocumentListView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentListView == null) {
        break missingId;
      }

      id = R.id.result_document_progress_view;
      // Found as a plain View and wrapped in the nested loader binding only after the null check
      // passes.
      View resultDocumentProgressView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentProgressView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_resultDocumentProgressView = CustomLoaderBackgroundViewBinding.bind(resultDocumentProgressView);

      id = R.id.result_document_title_view;
      TextView resultDocumentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentTitleView == null) {
        break missingId;
      }

      id = R.id.result_document_toolbar_view;
      Toolbar resultDocumentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (resultDocumentToolbarView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the order of the lookups above.
      return new StepResultDocumentLayoutBinding(resultDocumentActionContinueView,
          resultDocumentActionRepeatView, resultDocumentTitleView, resultDocumentToolbarView,
          (ConstraintLayout) rootView, resultDocumentListView, binding_resultDocumentProgressView);
    }
    // Reports the failing id by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
