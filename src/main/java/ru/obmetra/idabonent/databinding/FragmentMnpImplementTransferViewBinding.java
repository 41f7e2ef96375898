/*
 * Exposes the views of the fragment_mnp_implement_transfer_view layout as final, typed fields.
 * There are fourteen children under a ConstraintLayout root, and most of them are TextViews
 * arranged as hint/text pairs. A caller either calls inflate, which creates the tree and passes it
 * to bind, or calls bind directly on an existing tree. bind resolves the ids one at a time in a
 * fixed order and builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class FragmentMnpImplementTransferViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView mnpImplementTransferActionView;

  @NonNull
  public final TextView mnpImplementTransferAgreementTextView;

  @NonNull
  public final TextView mnpImplementTransferDateHintView;

  @NonNull
  public final TextView mnpImplementTransferDateTextView;

  @NonNull
  public final TextView mnpImplementTransferNumberHintView;

  @NonNull
  public final TextView mnpImplementTransferNumberTextView;

  @NonNull
  public final TextView mnpImplementTransferOperatorHintView;

  @NonNull
  public final TextView mnpImplementTransferOperatorTextView;

  /**
   * The only field that is a binding rather than a view; the included loader layout is reached
   * through its own binding object.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding mnpImplementTransferProgressView;

  @NonNull
  public final TextView mnpImplementTransferRegionHintView;

  @NonNull
  public final TextView mnpImplementTransferRegionTextView;

  @NonNull
  public final ScrollView mnpImplementTransferScrollView;

  @NonNull
  public final TextView mnpImplementTransferTitleView;

  @NonNull
  public final Toolbar mnpImplementTransferToolbarView;

  /**
   * Every argument is stored without checks. Ten of them are TextViews, so swapping two of them
   * still compiles and silently wires the wrong view to a field; keep the order in step with the
   * call in bind.
   */
  public FragmentMnpImplementTransferViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mnpImplementTransferActionView,
      @NonNull TextView mnpImplementTransferAgreementTextView,
      @NonNull TextView mnpImplementTransferDateHintView,
      @NonNull TextView mnpImplementTransferDateTextView,
      @NonNull TextView mnpImplementTransferNumberHintView,
      @NonNull TextView mnpImplementTransferNumberTextView,
      @NonNull TextView mnpImplementTransferOperatorHintView,
      @NonNull TextView mnpImplementTransferOperatorTextView,
      @NonNull CustomLoaderBackgroundViewBinding mnpImplementTransferProgressView,
      @NonNull TextView mnpImplementTransferRegionHintView,
      @NonNull TextView mnpImplementTransferRegionTextView,
      @NonNull ScrollView mnpImplementTransferScrollView,
      @NonNull TextView mnpImplementTransferTitleView,
      @NonNull Toolbar mnpImplementTransferToolbarView) {
    this.rootView = rootView;
    this.mnpImplementTransferActionView = mnpImplementTransferActionView;
    this.mnpImplementTransferAgreementTextView = mnpImplementTransferAgreementTextView;
    this.mnpImplementTransferDateHintView = mnpImplementTransferDateHintView;
    this.mnpImplementTransferDateTextView = mnpImplementTransferDateTextView;
    this.mnpImplementTransferNumberHintView = mnpImplementTransferNumberHintView;
    this.mnpImplementTransferNumberTextView = mnpImplementTransferNumberTextView;
    this.mnpImplementTransferOperatorHintView = mnpImplementTransferOperatorHintView;
    this.mnpImplementTransferOperatorTextView = mnpImplementTransferOperatorTextView;
    this.mnpImplementTransferProgressView = mnpImplementTransferProgressView;
    this.mnpImplementTransferRegionHintView = mnpImplementTransferRegionHintView;
    this.mnpImplementTransferRegionTextView = mnpImplementTransferRegionTextView;
    this.mnpImplementTransferScrollView = mnpImplementTransferScrollView;
    this.mnpImplementTransferTitleView = mnpImplementTransferTitleView;
    this.mnpImplementTransferToolbarView = mnpImplementTransferToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMnpImplementTransferViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no layout params from a parent; the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMnpImplementTransferViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose, so inflate returns this layout's root rather than the parent.
    // The parent, when given, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_mnp_implement_transfer_view, parent, false);
    if (attachToParent) {
      // Attaching happens here, before binding, so a missing child is reported even though the
      // root is already in the parent's hierarchy.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMnpImplementTransferViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always names the lookup in progress, which is what the message after the block relies on.
    // Example: if the first three views exist but the date text view does not, the break leaves id
    // at R.id.mnp_implement_transfer_date_text_view.
    missingId: {
      id = R.id.mnp_implement_transfer_action_view;
      // The result type comes from the variable, so a view with this id but of another class
      // throws a ClassCastException here instead of being reported as missing.
      TextView mnpImplementTransferActionView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferActionView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_agreement_text_view;
      TextView mnpImplementTransferAgreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferAgreementTextView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_date_hint_view;
      TextView mnpImplementTransferDateHintView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferDateHintView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_date_text_view;
      TextView mnpImplementTransferDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferDateTextView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_number_hint_view;
      TextView mnpImplementTransferNumberHintView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferNumberHintView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_number_text_view;
      TextView mnpImplementTransferNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferNumberTextView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_operator_hint_view;
      TextView mnpImplementTransferOperatorHintView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferOperatorHintView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_operator_text_view;
      TextView mnpImplementTransferOperatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferOperatorTextView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_progress_view;
      // Looked up as a plain View because only the nested binding below needs it.
      View mnpImplementTransferProgressView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferProgressView == null) {
        break missingId;
      }
      // Built as soon as the included root is found, ahead of the later lookups, so a failure
      // inside the nested bind surfaces before the region, scroll, title and toolbar views are
      // checked.
      CustomLoaderBackgroundViewBinding binding_mnpImplementTransferProgressView = CustomLoaderBackgroundViewBinding.bind(mnpImplementTransferProgressView);

      id = R.id.mnp_implement_transfer_region_hint_view;
      TextView mnpImplementTransferRegionHintView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferRegionHintView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_region_text_view;
      TextView mnpImplementTransferRegionTextView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferRegionTextView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_scroll_view;
      // Same inferred cast as the text views, here to ScrollView.
      ScrollView mnpImplementTransferScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferScrollView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_title_view;
      TextView mnpImplementTransferTitleView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferTitleView == null) {
        break missingId;
      }

      id = R.id.mnp_implement_transfer_toolbar_view;
      Toolbar mnpImplementTransferToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (mnpImplementTransferToolbarView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which matches the field order in this class.
      return new FragmentMnpImplementTransferViewBinding((ConstraintLayout) rootView,
          mnpImplementTransferActionView, mnpImplementTransferAgreementTextView,
          mnpImplementTransferDateHintView, mnpImplementTransferDateTextView,
          mnpImplementTransferNumberHintView, mnpImplementTransferNumberTextView,
          mnpImplementTransferOperatorHintView, mnpImplementTransferOperatorTextView,
          binding_mnpImplementTransferProgressView, mnpImplementTransferRegionHintView,
          mnpImplementTransferRegionTextView, mnpImplementTransferScrollView,
          mnpImplementTransferTitleView, mnpImplementTransferToolbarView);
    }
    // getResourceName gives the package:type/entry form, so the message names the layout id in
    // full rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
