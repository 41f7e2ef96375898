/*
 * Binds the organization-choice layout, rooted at a ConstraintLayout, to a company picker field, a
 * continue action, a loading overlay, step and title texts and a toolbar. The inflate overloads
 * inflate the layout and delegate to bind, which checks six ids in declaration order. bind wraps
 * the overlay view in a CustomLoaderBackgroundViewBinding. Only when all six lookups succeed does
 * bind create the holder, whose fields are final and never change after construction.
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
import ru.obmetra.idabonent.presentation.base.view.text.CompoundFieldArrowRightView;

public final class FragmentCompanyViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed to the app's arrow-right field class, so the view under choose_company_view must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CompoundFieldArrowRightView chooseCompanyView;

  @NonNull
  public final TextView organizationContinueActionView;

  /**
   * A nested binding, not a View. Callers reach the overlay's inner views through this object's
   * own fields.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding organizationLoadingView;

  @NonNull
  public final TextView organizationStepTextView;

  @NonNull
  public final TextView organizationTitleView;

  @NonNull
  public final Toolbar organizationToolbarView;

  /**
   * Keeps the given references unchanged and does no validation.
   */
  public FragmentCompanyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompoundFieldArrowRightView chooseCompanyView,
      @NonNull TextView organizationContinueActionView,
      @NonNull CustomLoaderBackgroundViewBinding organizationLoadingView,
      @NonNull TextView organizationStepTextView, @NonNull TextView organizationTitleView,
      @NonNull Toolbar organizationToolbarView) {
    this.rootView = rootView;
    this.chooseCompanyView = chooseCompanyView;
    this.organizationContinueActionView = organizationContinueActionView;
    this.organizationLoadingView = organizationLoadingView;
    this.organizationStepTextView = organizationStepTextView;
    this.organizationTitleView = organizationTitleView;
    this.organizationToolbarView = organizationToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never left to the inflater. Passing true with a null parent fails at addView, so
   * callers that attach must supply the container.
   */
  @NonNull
  public static FragmentCompanyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_company_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyViewBinding bind(@NonNull View rootView) {
    int id;
    // Label for the shared failure path. Falling out of the block means the view for the current
    // id was null.
    missingId: {
      id = R.id.choose_company_view;
      CompoundFieldArrowRightView chooseCompanyView = ViewBindings.findChildViewById(rootView, id);
      if (chooseCompanyView == null) {
        break missingId;
      }

      id = R.id.organization_continue_action_view;
      TextView organizationContinueActionView = ViewBindings.findChildViewById(rootView, id);
      if (organizationContinueActionView == null) {
        break missingId;
      }

      id = R.id.organization_loading_view;
      // Fetched as a plain View because its binding class, not this one, knows the overlay's
      // internal structure.
      View organizationLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (organizationLoadingView == null) {
        break missingId;
      }
      // The wrap happens before the step, title and toolbar lookups. A layout missing only
      // organization_toolbar_view still runs this nested bind before failing.
      CustomLoaderBackgroundViewBinding binding_organizationLoadingView = CustomLoaderBackgroundViewBinding.bind(organizationLoadingView);

      id = R.id.organization_step_text_view;
      TextView organizationStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (organizationStepTextView == null) {
        break missingId;
      }

      id = R.id.organization_title_view;
      TextView organizationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (organizationTitleView == null) {
        break missingId;
      }

      // For example, if every view except organization_toolbar_view exists, id ends at
      // R.id.organization_toolbar_view and the exception names that resource.
      id = R.id.organization_toolbar_view;
      Toolbar organizationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (organizationToolbarView == null) {
        break missingId;
      }

      // Built only after all six ids resolve. The root cast to ConstraintLayout throws
      // ClassCastException if the layout's root has another class.
      return new FragmentCompanyViewBinding((ConstraintLayout) rootView, chooseCompanyView,
          organizationContinueActionView, binding_organizationLoadingView, organizationStepTextView,
          organizationTitleView, organizationToolbarView);
    }
    // The qualified resource name makes the message identify the exact missing id rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
