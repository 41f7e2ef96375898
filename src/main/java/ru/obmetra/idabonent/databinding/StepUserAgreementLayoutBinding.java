/*
 * Gives typed access to step_user_agreement_layout: a ConstraintLayout root, three views found by
 * id and the binding of a nested loader. The inflate overloads create the views from the layout
 * resource and pass the root to bind. Here the loader's id is checked first, so its nested binding
 * is built before any other view is looked up. The rest follow in field order, and a missing one
 * ends bind with a NullPointerException naming its id.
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

/**
 * Views of step_user_agreement_layout: the agreement text, the next action, the toolbar and a loader
 * kept as a nested binding.
 */
public final class StepUserAgreementLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the binding created from the view under agreement_loading_view rather than the view
   * itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding agreementLoadingView;

  @NonNull
  public final TextView agreementNextView;

  @NonNull
  public final TextView agreementTextView;

  @NonNull
  public final Toolbar agreementToolbarView;

  public StepUserAgreementLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomLoaderBackgroundViewBinding agreementLoadingView,
      @NonNull TextView agreementNextView, @NonNull TextView agreementTextView,
      @NonNull Toolbar agreementToolbarView) {
    this.rootView = rootView;
    this.agreementLoadingView = agreementLoadingView;
    this.agreementNextView = agreementNextView;
    this.agreementTextView = agreementTextView;
    this.agreementToolbarView = agreementToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepUserAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepUserAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, sets the root's layout params. Attaching is left to addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.step_user_agreement_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepUserAgreementLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agreement_loading_view;
      View agreementLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (agreementLoadingView == null) {
        break missingId;
      }
      // Any exception from this nested bind escapes before the next, text and toolbar ids are
      // checked.
      CustomLoaderBackgroundViewBinding binding_agreementLoadingView = CustomLoaderBackgroundViewBinding.bind(agreementLoadingView);

      id = R.id.agreement_next_view;
      TextView agreementNextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementNextView == null) {
        break missingId;
      }

      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.agreement_toolbar_view;
      Toolbar agreementToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (agreementToolbarView == null) {
        break missingId;
      }

      // The two TextViews sit next to each other in the constructor, so their order here decides
      // which field receives which.
      return new StepUserAgreementLayoutBinding((ConstraintLayout) rootView,
          binding_agreementLoadingView, agreementNextView, agreementTextView, agreementToolbarView);
    }
    // If only agreement_toolbar_view is absent, id holds it after the three earlier lookups pass,
    // and the message ends with id/agreement_toolbar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
