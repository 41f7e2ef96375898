/*
 * Holds one typed, final field for each of the eleven views of the step_email_or_phone_view
 * resource that bind requires, plus the root. inflate builds the tree and passes the root to bind.
 * bind checks the ids in a fixed order, wraps the loading include in its own binding type and
 * passes everything to the constructor. bind also works on a tree inflated elsewhere, as long as
 * its root is a ConstraintLayout holding every id. No field changes after construction.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class StepEmailOrPhoneViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emailOrPhoneActionContinueView;

  @NonNull
  public final TextView emailOrPhoneDescView;

  @NonNull
  public final TextView emailOrPhoneHintEmailView;

  @NonNull
  public final TextView emailOrPhoneHintPhoneView;

  /**
   * Nested binding for the included loader, not a plain View.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding emailOrPhoneLoadingView;

  @NonNull
  public final TextView emailOrPhoneStepView;

  @NonNull
  public final TextView emailOrPhoneTitleView;

  @NonNull
  public final Toolbar emailOrPhoneToolbarView;

  @NonNull
  public final AppCompatEditText emailOrPhoneValueEmailView;

  @NonNull
  public final CompoundInputPhoneView emailOrPhoneValuePhoneView;

  /**
   * This container is looked up last, so a tree missing only this view still runs every other
   * lookup before it fails.
   */
  @NonNull
  public final LinearLayout emailOrPhoneView;

  /**
   * Arguments are stored as given. bind is the path that checks each one was found, so calling
   * this directly skips those checks.
   */
  public StepEmailOrPhoneViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailOrPhoneActionContinueView,
      @NonNull TextView emailOrPhoneDescView, @NonNull TextView emailOrPhoneHintEmailView,
      @NonNull TextView emailOrPhoneHintPhoneView,
      @NonNull CustomLoaderBackgroundViewBinding emailOrPhoneLoadingView,
      @NonNull TextView emailOrPhoneStepView, @NonNull TextView emailOrPhoneTitleView,
      @NonNull Toolbar emailOrPhoneToolbarView,
      @NonNull AppCompatEditText emailOrPhoneValueEmailView,
      @NonNull CompoundInputPhoneView emailOrPhoneValuePhoneView,
      @NonNull LinearLayout emailOrPhoneView) {
    this.rootView = rootView;
    this.emailOrPhoneActionContinueView = emailOrPhoneActionContinueView;
    this.emailOrPhoneDescView = emailOrPhoneDescView;
    this.emailOrPhoneHintEmailView = emailOrPhoneHintEmailView;
    this.emailOrPhoneHintPhoneView = emailOrPhoneHintPhoneView;
    this.emailOrPhoneLoadingView = emailOrPhoneLoadingView;
    this.emailOrPhoneStepView = emailOrPhoneStepView;
    this.emailOrPhoneTitleView = emailOrPhoneTitleView;
    this.emailOrPhoneToolbarView = emailOrPhoneToolbarView;
    this.emailOrPhoneValueEmailView = emailOrPhoneValueEmailView;
    this.emailOrPhoneValuePhoneView = emailOrPhoneValuePhoneView;
    this.emailOrPhoneView = emailOrPhoneView;
  }

  /**
   * Returns the rootView field, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: nothing is attached, and the root gets no parent
   * layout params.
   */
  @NonNull
  public static StepEmailOrPhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepEmailOrPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root rather than the parent. Attaching happens
    // through addView, so attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.step_email_or_phone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepEmailOrPhoneViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.email_or_phone_action_continue_view;
      // Each lookup searches only below rootView and yields null when no descendant has the id.
      TextView emailOrPhoneActionContinueView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneActionContinueView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_desc_view;
      TextView emailOrPhoneDescView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneDescView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_hint_email_view;
      TextView emailOrPhoneHintEmailView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneHintEmailView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_hint_phone_view;
      TextView emailOrPhoneHintPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneHintPhoneView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_loading_view;
      // Found as a plain View first, since the include is then wrapped by
      // CustomLoaderBackgroundViewBinding.bind instead of being stored directly.
      View emailOrPhoneLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneLoadingView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_emailOrPhoneLoadingView = CustomLoaderBackgroundViewBinding.bind(emailOrPhoneLoadingView);

      id = R.id.email_or_phone_step_view;
      TextView emailOrPhoneStepView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneStepView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_title_view;
      TextView emailOrPhoneTitleView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneTitleView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_toolbar_view;
      Toolbar emailOrPhoneToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneToolbarView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_value_email_view;
      AppCompatEditText emailOrPhoneValueEmailView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneValueEmailView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_value_phone_view;
      // The lookup's return type is taken from the assignment, so a view of some other class at
      // this id gives a ClassCastException here rather than a null.
      CompoundInputPhoneView emailOrPhoneValuePhoneView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneValuePhoneView == null) {
        break missingId;
      }

      id = R.id.email_or_phone_view;
      LinearLayout emailOrPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (emailOrPhoneView == null) {
        break missingId;
      }

      // Argument order must match the constructor's. Two TextViews swapped here would still
      // compile but bind the wrong views.
      return new StepEmailOrPhoneViewBinding((ConstraintLayout) rootView,
          emailOrPhoneActionContinueView, emailOrPhoneDescView, emailOrPhoneHintEmailView,
          emailOrPhoneHintPhoneView, binding_emailOrPhoneLoadingView, emailOrPhoneStepView,
          emailOrPhoneTitleView, emailOrPhoneToolbarView, emailOrPhoneValueEmailView,
          emailOrPhoneValuePhoneView, emailOrPhoneView);
    }
    // id holds the first view not found, since lookups stop at the first break. For example, a
    // missing toolbar gives "Missing required view with ID:
    // ru.obmetra.idabonent:id/email_or_phone_toolbar_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind return either a complete binding
    // or nothing at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
