/*
 * Gives typed access to step_signature_layout: a ConstraintLayout root, six views found by id and
 * the binding of a nested loader. inflate turns the layout resource into views, adds the root to
 * the parent only when asked, then calls bind. bind looks up the ids one by one in field order.
 * The first absent id stops it and is reported through NullPointerException, while a full set
 * yields a binding whose final fields never change afterwards.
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
import ru.obmetra.idabonent.presentation.base.view.RoundedCornersSignatureView;

/**
 * Views of step_signature_layout: the signature pad, its erase and ready actions, title,
 * description, toolbar and a loader kept as a nested binding.
 */
public final class StepSignatureLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView signatureDescriptionView;

  @NonNull
  public final TextView signatureEraseView;

  /**
   * Holds the binding built from the view found under signature_progress_view, not that view
   * itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding signatureProgressView;

  @NonNull
  public final TextView signatureReadyView;

  @NonNull
  public final Toolbar signatureToolbarView;

  /**
   * Typed as the app's RoundedCornersSignatureView, so the view under signature_view must be of
   * that class or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedCornersSignatureView signatureView;

  @NonNull
  public final TextView stepSignatureTitleView;

  public StepSignatureLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView signatureDescriptionView, @NonNull TextView signatureEraseView,
      @NonNull CustomLoaderBackgroundViewBinding signatureProgressView,
      @NonNull TextView signatureReadyView, @NonNull Toolbar signatureToolbarView,
      @NonNull RoundedCornersSignatureView signatureView,
      @NonNull TextView stepSignatureTitleView) {
    this.rootView = rootView;
    this.signatureDescriptionView = signatureDescriptionView;
    this.signatureEraseView = signatureEraseView;
    this.signatureProgressView = signatureProgressView;
    this.signatureReadyView = signatureReadyView;
    this.signatureToolbarView = signatureToolbarView;
    this.signatureView = signatureView;
    this.stepSignatureTitleView = stepSignatureTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root but the root is not attached here. The addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.step_signature_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSignatureLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so leaving the block by break keeps the id of the view
    // just found missing. The code after the block turns that id into a resource name.
    missingId: {
      id = R.id.signature_description_view;
      TextView signatureDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (signatureDescriptionView == null) {
        break missingId;
      }

      id = R.id.signature_erase_view;
      TextView signatureEraseView = ViewBindings.findChildViewById(rootView, id);
      if (signatureEraseView == null) {
        break missingId;
      }

      id = R.id.signature_progress_view;
      View signatureProgressView = ViewBindings.findChildViewById(rootView, id);
      if (signatureProgressView == null) {
        break missingId;
      }
      // The nested bind runs before the ready, toolbar, pad and title lookups, so anything it
      // throws surfaces ahead of a missing id among those.
      CustomLoaderBackgroundViewBinding binding_signatureProgressView = CustomLoaderBackgroundViewBinding.bind(signatureProgressView);

      id = R.id.signature_ready_view;
      TextView signatureReadyView = ViewBindings.findChildViewById(rootView, id);
      if (signatureReadyView == null) {
        break missingId;
      }

      id = R.id.signature_toolbar_view;
      Toolbar signatureToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (signatureToolbarView == null) {
        break missingId;
      }

      id = R.id.signature_view;
      RoundedCornersSignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.step_signature_title_view;
      TextView stepSignatureTitleView = ViewBindings.findChildViewById(rootView, id);
      if (stepSignatureTitleView == null) {
        break missingId;
      }

      return new StepSignatureLayoutBinding((ConstraintLayout) rootView, signatureDescriptionView,
          signatureEraseView, binding_signatureProgressView, signatureReadyView,
          signatureToolbarView, signatureView, stepSignatureTitleView);
    }
    // getResourceName yields a name of the form package:id/entry. For example, the name ends in
    // id/signature_ready_view when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
