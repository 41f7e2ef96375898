/*
 * Binds the views of the fragment_mnp_send_code_view layout, including a CodeInputView and a
 * nested loader binding, into final fields. inflate creates the tree and passes it to bind, and
 * bind checks the seven required children in a fixed order. Once all are found, bind calls the
 * constructor. If any is absent, it throws a NullPointerException carrying the resource name of
 * the first missing id.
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

public final class FragmentMnpSendCodeViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView mnpSendCodeActionView;

  @NonNull
  public final TextView mnpSendCodeDescriptionView;

  /**
   * A custom input view, looked up by its own class rather than as a TextView.
   */
  @NonNull
  public final CodeInputView mnpSendCodeEditView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding mnpSendCodeProgressView;

  @NonNull
  public final TextView mnpSendCodeRepeatMessageView;

  @NonNull
  public final TextView mnpSendCodeTitleView;

  @NonNull
  public final Toolbar mnpSendCodeToolbarView;

  /**
   * The parameter order differs from the field order: the four TextViews and the Toolbar come
   * first, then the root, the loader binding and the input view. Callers must follow this
   * signature, since same-typed TextViews can be swapped without a compile error.
   */
  public FragmentMnpSendCodeViewBinding(@NonNull TextView mnpSendCodeActionView,
      @NonNull TextView mnpSendCodeDescriptionView, @NonNull TextView mnpSendCodeRepeatMessageView,
      @NonNull TextView mnpSendCodeTitleView, @NonNull Toolbar mnpSendCodeToolbarView,
      @NonNull ConstraintLayout rootView,
      @NonNull CustomLoaderBackgroundViewBinding mnpSendCodeProgressView,
      @NonNull CodeInputView mnpSendCodeEditView) {
    this.rootView = rootView;
    this.mnpSendCodeActionView = mnpSendCodeActionView;
    this.mnpSendCodeDescriptionView = mnpSendCodeDescriptionView;
    this.mnpSendCodeEditView = mnpSendCodeEditView;
    this.mnpSendCodeProgressView = mnpSendCodeProgressView;
    this.mnpSendCodeRepeatMessageView = mnpSendCodeRepeatMessageView;
    this.mnpSendCodeTitleView = mnpSendCodeTitleView;
    this.mnpSendCodeToolbarView = mnpSendCodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMnpSendCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMnpSendCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back; a given parent only shapes its
    // layout params until the explicit attach below.
    View root = inflater.inflate(R.layout.fragment_mnp_send_code_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMnpSendCodeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With the action, description and edit views found but the progress view absent, the block
    // exits with id equal to R.id.mnp_send_code_progress_view.
    missingId: {
      id = R.id.mnp_send_code_action_view;
      TextView mnpSendCodeActionView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeActionView == null) {
        break missingId;
      }

      id = R.id.mnp_send_code_description_view;
      TextView mnpSendCodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.mnp_send_code_edit_view;
      // A view at this id of any class other than CodeInputView fails with a ClassCastException
      // instead of a missing-view error.
      CodeInputView mnpSendCodeEditView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeEditView == null) {
        break missingId;
      }

      id = R.id.mnp_send_code_progress_view;
      View mnpSendCodeProgressView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeProgressView == null) {
        break missingId;
      }
      // The loader subtree gets its own binding before the repeat-message, title and toolbar
      // lookups run.
      CustomLoaderBackgroundViewBinding binding_mnpSendCodeProgressView = CustomLoaderBackgroundViewBinding.bind(mnpSendCodeProgressView);

      id = R.id.mnp_send_code_repeat_message_view;
      TextView mnpSendCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeRepeatMessageView == null) {
        break missingId;
      }

      id = R.id.mnp_send_code_title_view;
      TextView mnpSendCodeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeTitleView == null) {
        break missingId;
      }

      id = R.id.mnp_send_code_toolbar_view;
      Toolbar mnpSendCodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (mnpSendCodeToolbarView == null) {
        break missingId;
      }

      // The arguments are reordered to match the constructor, with the root cast to
      // ConstraintLayout in sixth place.
      return new FragmentMnpSendCodeViewBinding(mnpSendCodeActionView,
          mnpSendCodeDescriptionView, mnpSendCodeRepeatMessageView, mnpSendCodeTitleView,
          mnpSendCodeToolbarView, (ConstraintLayout) rootView, binding_mnpSendCodeProgressView,
          mnpSendCodeEditView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
