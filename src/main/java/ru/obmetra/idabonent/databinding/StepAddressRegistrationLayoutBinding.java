/*
 * Wraps the views of step_address_registration_layout in one object, so callers reach each child
 * through a typed final field instead of looking it up by id. inflate builds the view tree and
 * passes its root to bind. bind finds each required child under that root, wraps the two included
 * layouts in their own binding types and hands everything to the constructor. If a child is
 * missing, bind stops with a NullPointerException that names its resource, so a returned binding
 * has every field set.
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

public final class StepAddressRegistrationLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it was given to ConstraintLayout, so a
   * root of any other class fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView inputAddressContinueView;

  /**
   * Holds a binding for the layout found under input_address_field_group_view, not a plain View,
   * so that layout's children are reached through this object.
   */
  @NonNull
  public final CompoundFindAddressViewBinding inputAddressFieldGroupView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding inputAddressProgressView;

  @NonNull
  public final TextView inputAddressTitleView;

  @NonNull
  public final Toolbar inputAddressToolbarView;

  public StepAddressRegistrationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inputAddressContinueView,
      @NonNull CompoundFindAddressViewBinding inputAddressFieldGroupView,
      @NonNull CustomLoaderBackgroundViewBinding inputAddressProgressView,
      @NonNull TextView inputAddressTitleView, @NonNull Toolbar inputAddressToolbarView) {
    this.rootView = rootView;
    this.inputAddressContinueView = inputAddressContinueView;
    this.inputAddressFieldGroupView = inputAddressFieldGroupView;
    this.inputAddressProgressView = inputAddressProgressView;
    this.inputAddressTitleView = inputAddressTitleView;
    this.inputAddressToolbarView = inputAddressToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepAddressRegistrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepAddressRegistrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs; attaching is done by hand below. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.step_address_registration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepAddressRegistrationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the view that is missing.
    int id;
    missingId: {
      id = R.id.input_address_continue_view;
      TextView inputAddressContinueView = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressContinueView == null) {
        break missingId;
      }

      id = R.id.input_address_field_group_view;
      View inputAddressFieldGroupView = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressFieldGroupView == null) {
        break missingId;
      }
      // The included layout's root goes through that binding type's own bind, and the field keeps
      // the resulting binding.
      CompoundFindAddressViewBinding binding_inputAddressFieldGroupView = CompoundFindAddressViewBinding.bind(inputAddressFieldGroupView);

      id = R.id.input_address_progress_view;
      View inputAddressProgressView = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressProgressView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_inputAddressProgressView = CustomLoaderBackgroundViewBinding.bind(inputAddressProgressView);

      id = R.id.input_address_title_view;
      TextView inputAddressTitleView = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressTitleView == null) {
        break missingId;
      }

      id = R.id.input_address_toolbar_view;
      Toolbar inputAddressToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressToolbarView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new StepAddressRegistrationLayoutBinding((ConstraintLayout) rootView,
          inputAddressContinueView, binding_inputAddressFieldGroupView,
          binding_inputAddressProgressView, inputAddressTitleView, inputAddressToolbarView);
    }
    // getResourceName returns the full package:type/entry name of the first id not found. For
    // example, if only the toolbar is absent, the four earlier lookups pass and the message names
    // input_address_toolbar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
