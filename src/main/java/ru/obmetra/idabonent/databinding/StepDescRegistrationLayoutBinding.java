/*
 * Binds the step_desc_registration_layout resource to a class holding one final field per view,
 * and the image view is the only one allowed to be absent. inflate builds the view tree and passes
 * its root to bind. bind looks up five required text and toolbar views and one optional image by
 * id, then calls the constructor. A missing required view stops the lookups and raises an
 * exception naming it, while a missing image just leaves its field null.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepDescRegistrationLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descScanRegistrationActionScanView;

  @NonNull
  public final TextView descScanRegistrationDescriptionView;

  /**
   * May be null, since bind stores whatever the lookup returned; callers must check it before use.
   */
  @Nullable
  public final ImageView descScanRegistrationImageView;

  @NonNull
  public final TextView descScanRegistrationStepView;

  @NonNull
  public final TextView descScanRegistrationTitleView;

  @NonNull
  public final Toolbar descScanRegistrationToolbarView;

  /**
   * Only the image argument may be null; the others are stored unchecked and rely on bind having
   * found them.
   */
  public StepDescRegistrationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descScanRegistrationActionScanView,
      @NonNull TextView descScanRegistrationDescriptionView,
      @Nullable ImageView descScanRegistrationImageView,
      @NonNull TextView descScanRegistrationStepView,
      @NonNull TextView descScanRegistrationTitleView,
      @NonNull Toolbar descScanRegistrationToolbarView) {
    this.rootView = rootView;
    this.descScanRegistrationActionScanView = descScanRegistrationActionScanView;
    this.descScanRegistrationDescriptionView = descScanRegistrationDescriptionView;
    this.descScanRegistrationImageView = descScanRegistrationImageView;
    this.descScanRegistrationStepView = descScanRegistrationStepView;
    this.descScanRegistrationTitleView = descScanRegistrationTitleView;
    this.descScanRegistrationToolbarView = descScanRegistrationToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as the rootView field, already typed as ConstraintLayout.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root is detached.
   */
  @NonNull
  public static StepDescRegistrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepDescRegistrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.step_desc_registration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepDescRegistrationLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.desc_scan_registration_action_scan_view;
      // Lookups cover only rootView's descendants, so a view with this id elsewhere in the window
      // is not found.
      TextView descScanRegistrationActionScanView = ViewBindings.findChildViewById(rootView, id);
      if (descScanRegistrationActionScanView == null) {
        break missingId;
      }

      id = R.id.desc_scan_registration_description_view;
      TextView descScanRegistrationDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descScanRegistrationDescriptionView == null) {
        break missingId;
      }

      // Optional: absent in some layout variants.
      ImageView descScanRegistrationImageView = ViewBindings.findChildViewById(rootView, R.id.desc_scan_registration_image_view);

      id = R.id.desc_scan_registration_step_view;
      TextView descScanRegistrationStepView = ViewBindings.findChildViewById(rootView, id);
      if (descScanRegistrationStepView == null) {
        break missingId;
      }

      id = R.id.desc_scan_registration_title_view;
      TextView descScanRegistrationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (descScanRegistrationTitleView == null) {
        break missingId;
      }

      id = R.id.desc_scan_registration_toolbar_view;
      Toolbar descScanRegistrationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (descScanRegistrationToolbarView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast, and the image argument may be null
      // here.
      return new StepDescRegistrationLayoutBinding((ConstraintLayout) rootView,
          descScanRegistrationActionScanView, descScanRegistrationDescriptionView,
          descScanRegistrationImageView, descScanRegistrationStepView, descScanRegistrationTitleView,
          descScanRegistrationToolbarView);
    }
    // This is reached only through a break. id still holds the view that was not found, reported
    // as e.g. "ru.obmetra.idabonent:id/desc_scan_registration_title_view".
    String missingId = rootView.getResources().getResourceName(id);
    // The nullable image can never be the id reported, because its lookup never breaks out of the
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
