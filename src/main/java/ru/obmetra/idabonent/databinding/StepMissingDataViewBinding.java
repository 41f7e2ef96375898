/*
 * Binds the step_missing_data_view layout to typed, final references for ten required descendants:
 * text views, an address edit field, a ScrollView, an AutoCompleteTextView, a TextInputLayout, a
 * toolbar and a loader exposed as its own CustomLoaderBackgroundViewBinding. inflate builds the
 * tree and may attach it, then bind resolves every id in a fixed order and passes the results to
 * the constructor. If any one id is absent, bind throws a NullPointerException naming it and
 * returns nothing. The fields are set once and never reassigned.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.obmetra.idabonent.R;

public final class StepMissingDataViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView missingDataAcceptActionView;

  @NonNull
  public final AppCompatEditText missingDataAddressEditView;

  @NonNull
  public final TextView missingDataAddressHintView;

  /**
   * A ScrollView found by its own id; it is stored alongside the other views, and bind does not
   * check that they sit inside it.
   */
  @NonNull
  public final ScrollView missingDataFieldsGroupView;

  /**
   * Stores the nested loader binding that bind builds from the found view, rather than the view
   * itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding missingDataProgressView;

  @NonNull
  public final TextView missingDataSelectGenderHintView;

  /**
   * The AutoCompleteTextView and the TextInputLayout below are each looked up from the root by
   * their own id, not one through the other.
   */
  @NonNull
  public final AutoCompleteTextView missingDataSexAutoCompleteView;

  @NonNull
  public final TextInputLayout missingDataSexEditView;

  @NonNull
  public final TextView missingDataTitleView;

  @NonNull
  public final Toolbar missingDataToolbarView;

  /**
   * Stores the ten references as given; bind is the only code here that checks them.
   */
  public StepMissingDataViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView missingDataAcceptActionView,
      @NonNull AppCompatEditText missingDataAddressEditView,
      @NonNull TextView missingDataAddressHintView,
      @NonNull ScrollView missingDataFieldsGroupView,
      @NonNull CustomLoaderBackgroundViewBinding missingDataProgressView,
      @NonNull TextView missingDataSelectGenderHintView,
      @NonNull AutoCompleteTextView missingDataSexAutoCompleteView,
      @NonNull TextInputLayout missingDataSexEditView, @NonNull TextView missingDataTitleView,
      @NonNull Toolbar missingDataToolbarView) {
    this.rootView = rootView;
    this.missingDataAcceptActionView = missingDataAcceptActionView;
    this.missingDataAddressEditView = missingDataAddressEditView;
    this.missingDataAddressHintView = missingDataAddressHintView;
    this.missingDataFieldsGroupView = missingDataFieldsGroupView;
    this.missingDataProgressView = missingDataProgressView;
    this.missingDataSelectGenderHintView = missingDataSelectGenderHintView;
    this.missingDataSexAutoCompleteView = missingDataSexAutoCompleteView;
    this.missingDataSexEditView = missingDataSexEditView;
    this.missingDataTitleView = missingDataTitleView;
    this.missingDataToolbarView = missingDataToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepMissingDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false lets a non-null parent supply layout parameters without
   * attaching the root; the addView below attaches it only when attachToParent is true, and that
   * path needs a non-null parent.
   */
  @NonNull
  public static StepMissingDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_missing_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepMissingDataViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // The block exits through a break on the first null lookup, so only one missing id is reported
    // even if several are absent.
    missingId: {
      id = R.id.missing_data_accept_action_view;
      TextView missingDataAcceptActionView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataAcceptActionView == null) {
        break missingId;
      }

      id = R.id.missing_data_address_edit_view;
      // The generic lookup is cast on assignment, so a view under this id that is not an
      // AppCompatEditText throws ClassCastException here rather than being reported as missing.
      AppCompatEditText missingDataAddressEditView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataAddressEditView == null) {
        break missingId;
      }

      id = R.id.missing_data_address_hint_view;
      TextView missingDataAddressHintView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataAddressHintView == null) {
        break missingId;
      }

      id = R.id.missing_data_fields_group_view;
      ScrollView missingDataFieldsGroupView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataFieldsGroupView == null) {
        break missingId;
      }

      id = R.id.missing_data_progress_view;
      View missingDataProgressView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataProgressView == null) {
        break missingId;
      }
      // Built right after its lookup and before the five remaining checks, so a later failure
      // discards this nested binding.
      CustomLoaderBackgroundViewBinding binding_missingDataProgressView = CustomLoaderBackgroundViewBinding.bind(missingDataProgressView);

      id = R.id.missing_data_select_gender_hint_view;
      TextView missingDataSelectGenderHintView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataSelectGenderHintView == null) {
        break missingId;
      }

      id = R.id.missing_data_sex_auto_complete_view;
      AutoCompleteTextView missingDataSexAutoCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataSexAutoCompleteView == null) {
        break missingId;
      }

      id = R.id.missing_data_sex_edit_view;
      // The field is a TextInputLayout from the Material components library, so the view under
      // this id must be of that type.
      TextInputLayout missingDataSexEditView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataSexEditView == null) {
        break missingId;
      }

      id = R.id.missing_data_title_view;
      TextView missingDataTitleView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataTitleView == null) {
        break missingId;
      }

      id = R.id.missing_data_toolbar_view;
      Toolbar missingDataToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataToolbarView == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; any other root throws ClassCastException at this
      // cast.
      return new StepMissingDataViewBinding((ConstraintLayout) rootView,
          missingDataAcceptActionView, missingDataAddressEditView, missingDataAddressHintView,
          missingDataFieldsGroupView, binding_missingDataProgressView,
          missingDataSelectGenderHintView, missingDataSexAutoCompleteView, missingDataSexEditView,
          missingDataTitleView, missingDataToolbarView);
    }
    // Example: if the first five views are found but missing_data_select_gender_hint_view is
    // absent, id holds R.id.missing_data_select_gender_hint_view and the message ends with that
    // id's full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
