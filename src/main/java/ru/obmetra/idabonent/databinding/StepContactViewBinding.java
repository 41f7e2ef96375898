/*
 * Gathers the many children of step_contact_view into typed final fields: text hints, five
 * AppCompatEditText inputs, a checkbox, a scroll container, a phone input view and an included
 * loader layout. inflate creates the tree and calls bind. bind looks up 24 children under the root
 * in a fixed order, wraps the included loader in its own binding and passes everything to a
 * 25-argument constructor. A missing child ends bind with a NullPointerException that names the
 * first id not found, so a returned binding has no null field.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class StepContactViewBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout, and that cast runs
   * only after every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contactAcceptActionView;

  /**
   * Typed as TextView, unlike the email, entrance, flat, floor and name inputs, which are
   * AppCompatEditText. Only TextView methods are available on it without a further cast.
   */
  @NonNull
  public final TextView contactAddressEditView;

  @NonNull
  public final TextView contactAddressHintView;

  @NonNull
  public final TextView contactDescriptionView;

  /**
   * First of five AppCompatEditText inputs, the others being entrance, flat, floor and name. Each
   * input has a matching hint TextView field.
   */
  @NonNull
  public final AppCompatEditText contactEmailEditView;

  @NonNull
  public final TextView contactEmailHintView;

  @NonNull
  public final AppCompatEditText contactEntranceEditView;

  @NonNull
  public final TextView contactEntranceHintView;

  /**
   * Held as a ScrollView. bind requires the view under this id to be a ScrollView or a subclass of
   * it.
   */
  @NonNull
  public final ScrollView contactFieldsGroupView;

  @NonNull
  public final AppCompatEditText contactFlatEditView;

  @NonNull
  public final TextView contactFlatHintView;

  @NonNull
  public final AppCompatEditText contactFloorEditView;

  @NonNull
  public final TextView contactFloorHintView;

  @NonNull
  public final AppCompatEditText contactNameEditView;

  @NonNull
  public final TextView contactNameHintView;

  @NonNull
  public final TextView contactOfferTextView;

  /**
   * A checkbox, kept apart from contactOfferTextView, which is a separate TextView with its own
   * id.
   */
  @NonNull
  public final AppCompatCheckBox contactOfferView;

  /**
   * A view class from the app's presentation package. bind requires the view under this id to be
   * that class or a subclass, or the typed assignment throws ClassCastException.
   */
  @NonNull
  public final CompoundInputPhoneView contactPhoneEditView;

  @NonNull
  public final TextView contactPhoneHintView;

  /**
   * The only field that holds a nested binding rather than a View. It wraps the included loader
   * layout.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding contactProgressView;

  @NonNull
  public final TextView contactStepView;

  @NonNull
  public final TextView contactTitleView;

  @NonNull
  public final Toolbar contactToolbarView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  /**
   * Takes the root and then the 24 children in the same order as the fields. Matching is purely by
   * position, so adding a view means adding a parameter here and an argument at the same place in
   * bind's call below.
   */
  public StepContactViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactAcceptActionView, @NonNull TextView contactAddressEditView,
      @NonNull TextView contactAddressHintView, @NonNull TextView contactDescriptionView,
      @NonNull AppCompatEditText contactEmailEditView, @NonNull TextView contactEmailHintView,
      @NonNull AppCompatEditText contactEntranceEditView,
      @NonNull TextView contactEntranceHintView, @NonNull ScrollView contactFieldsGroupView,
      @NonNull AppCompatEditText contactFlatEditView, @NonNull TextView contactFlatHintView,
      @NonNull AppCompatEditText contactFloorEditView, @NonNull TextView contactFloorHintView,
      @NonNull AppCompatEditText contactNameEditView, @NonNull TextView contactNameHintView,
      @NonNull TextView contactOfferTextView, @NonNull AppCompatCheckBox contactOfferView,
      @NonNull CompoundInputPhoneView contactPhoneEditView,
      @NonNull TextView contactPhoneHintView,
      @NonNull CustomLoaderBackgroundViewBinding contactProgressView,
      @NonNull TextView contactStepView, @NonNull TextView contactTitleView,
      @NonNull Toolbar contactToolbarView, @NonNull TextView smsCodeRepeatMessageView) {
    this.rootView = rootView;
    this.contactAcceptActionView = contactAcceptActionView;
    this.contactAddressEditView = contactAddressEditView;
    this.contactAddressHintView = contactAddressHintView;
    this.contactDescriptionView = contactDescriptionView;
    this.contactEmailEditView = contactEmailEditView;
    this.contactEmailHintView = contactEmailHintView;
    this.contactEntranceEditView = contactEntranceEditView;
    this.contactEntranceHintView = contactEntranceHintView;
    this.contactFieldsGroupView = contactFieldsGroupView;
    this.contactFlatEditView = contactFlatEditView;
    this.contactFlatHintView = contactFlatHintView;
    this.contactFloorEditView = contactFloorEditView;
    this.contactFloorHintView = contactFloorHintView;
    this.contactNameEditView = contactNameEditView;
    this.contactNameHintView = contactNameHintView;
    this.contactOfferTextView = contactOfferTextView;
    this.contactOfferView = contactOfferView;
    this.contactPhoneEditView = contactPhoneEditView;
    this.contactPhoneHintView = contactPhoneHintView;
    this.contactProgressView = contactProgressView;
    this.contactStepView = contactStepView;
    this.contactTitleView = contactTitleView;
    this.contactToolbarView = contactToolbarView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and the caller must add
    // getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root, not parent, which bind needs. Attaching is
    // done after inflation, and then parent must not be null.
    View root = inflater.inflate(R.layout.step_contact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepContactViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. If several children are missing, the exception names the
      // earliest in this sequence.
      id = R.id.contact_accept_action_view;
      TextView contactAcceptActionView = ViewBindings.findChildViewById(rootView, id);
      if (contactAcceptActionView == null) {
        break missingId;
      }

      id = R.id.contact_address_edit_view;
      TextView contactAddressEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactAddressEditView == null) {
        break missingId;
      }

      id = R.id.contact_address_hint_view;
      TextView contactAddressHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactAddressHintView == null) {
        break missingId;
      }

      id = R.id.contact_description_view;
      TextView contactDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (contactDescriptionView == null) {
        break missingId;
      }

      id = R.id.contact_email_edit_view;
      // findChildViewById is generic, so this assignment casts to AppCompatEditText. A plain view
      // of another class under this id throws ClassCastException instead of the missing-view
      // NullPointerException.
      AppCompatEditText contactEmailEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEditView == null) {
        break missingId;
      }

      id = R.id.contact_email_hint_view;
      TextView contactEmailHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailHintView == null) {
        break missingId;
      }

      id = R.id.contact_entrance_edit_view;
      AppCompatEditText contactEntranceEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactEntranceEditView == null) {
        break missingId;
      }

      id = R.id.contact_entrance_hint_view;
      TextView contactEntranceHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactEntranceHintView == null) {
        break missingId;
      }

      id = R.id.contact_fields_group_view;
      // The scroll container is looked up under rootView like every other child, and its absence
      // is reported under its own id.
      ScrollView contactFieldsGroupView = ViewBindings.findChildViewById(rootView, id);
      if (contactFieldsGroupView == null) {
        break missingId;
      }

      id = R.id.contact_flat_edit_view;
      AppCompatEditText contactFlatEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactFlatEditView == null) {
        break missingId;
      }

      id = R.id.contact_flat_hint_view;
      TextView contactFlatHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactFlatHintView == null) {
        break missingId;
      }

      id = R.id.contact_floor_edit_view;
      AppCompatEditText contactFloorEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactFloorEditView == null) {
        break missingId;
      }

      id = R.id.contact_floor_hint_view;
      TextView contactFloorHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactFloorHintView == null) {
        break missingId;
      }

      id = R.id.contact_name_edit_view;
      AppCompatEditText contactNameEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameEditView == null) {
        break missingId;
      }

      id = R.id.contact_name_hint_view;
      TextView contactNameHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameHintView == null) {
        break missingId;
      }

      id = R.id.contact_offer_text_view;
      TextView contactOfferTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactOfferTextView == null) {
        break missingId;
      }

      id = R.id.contact_offer_view;
      // A view under this id that is not an AppCompatCheckBox fails the typed assignment.
      AppCompatCheckBox contactOfferView = ViewBindings.findChildViewById(rootView, id);
      if (contactOfferView == null) {
        break missingId;
      }

      id = R.id.contact_phone_edit_view;
      // The phone input is looked up as its own custom class, so the layout must declare that
      // class or a subclass under this id.
      CompoundInputPhoneView contactPhoneEditView = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneEditView == null) {
        break missingId;
      }

      id = R.id.contact_phone_hint_view;
      TextView contactPhoneHintView = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneHintView == null) {
        break missingId;
      }

      id = R.id.contact_progress_view;
      // The loader is first found as a plain View and only then wrapped, so the null check guards
      // the wrap below.
      View contactProgressView = ViewBindings.findChildViewById(rootView, id);
      if (contactProgressView == null) {
        break missingId;
      }
      // The field stores the binding returned here, not contactProgressView.
      CustomLoaderBackgroundViewBinding binding_contactProgressView = CustomLoaderBackgroundViewBinding.bind(contactProgressView);

      id = R.id.contact_step_view;
      TextView contactStepView = ViewBindings.findChildViewById(rootView, id);
      if (contactStepView == null) {
        break missingId;
      }

      id = R.id.contact_title_view;
      TextView contactTitleView = ViewBindings.findChildViewById(rootView, id);
      if (contactTitleView == null) {
        break missingId;
      }

      id = R.id.contact_toolbar_view;
      Toolbar contactToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (contactToolbarView == null) {
        break missingId;
      }

      id = R.id.sms_code_repeat_message_view;
      // Last of the 24 lookups. Reaching the return below means every required child was found.
      TextView smsCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeRepeatMessageView == null) {
        break missingId;
      }

      // Arguments must keep the constructor's positional order. Passing two TextViews in swapped
      // places would compile and bind the wrong views.
      return new StepContactViewBinding((ConstraintLayout) rootView, contactAcceptActionView,
          contactAddressEditView, contactAddressHintView, contactDescriptionView,
          contactEmailEditView, contactEmailHintView, contactEntranceEditView,
          contactEntranceHintView, contactFieldsGroupView, contactFlatEditView,
          contactFlatHintView, contactFloorEditView, contactFloorHintView, contactNameEditView,
          contactNameHintView, contactOfferTextView, contactOfferView, contactPhoneEditView,
          contactPhoneHintView, binding_contactProgressView, contactStepView, contactTitleView,
          contactToolbarView, smsCodeRepeatMessageView);
    }
    // getResourceName gives the full package:type/entry name. If only the email hint were absent,
    // the message would name contact_email_hint_view, since the five lookups before it passed and
    // the rest never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
