/*
 * Gives typed access to the fragment_point_adding_view layout, whose children include a
 * RecyclerView, a Toolbar and an included loader layout. inflate creates the tree and hands it to
 * bind, which looks up the six required children in order. bind passes them to the constructor,
 * and the constructor stores them in final fields. Lookup stops at the first absent child and
 * throws a NullPointerException naming its resource id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class FragmentPointAddingViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointAddingActionView;

  @NonNull
  public final RecyclerView pointAddingListView;

  /**
   * Holds the nested binding for the included loader layout, not the view itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding pointAddingProgressView;

  @NonNull
  public final TextView pointAddingTitleView;

  @NonNull
  public final Toolbar pointAddingToolbarView;

  @NonNull
  public final TextView smsCodeRepeatMessageView;

  /**
   * The parameters are ordered differently from the fields, with the three TextViews first. Since
   * those share a type, a swapped argument still compiles, so match this signature exactly.
   */
  public FragmentPointAddingViewBinding(@NonNull TextView pointAddingActionView,
      @NonNull TextView pointAddingTitleView, @NonNull TextView smsCodeRepeatMessageView,
      @NonNull Toolbar pointAddingToolbarView, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pointAddingListView,
      @NonNull CustomLoaderBackgroundViewBinding pointAddingProgressView) {
    this.rootView = rootView;
    this.pointAddingActionView = pointAddingActionView;
    this.pointAddingListView = pointAddingListView;
    this.pointAddingProgressView = pointAddingProgressView;
    this.pointAddingTitleView = pointAddingTitleView;
    this.pointAddingToolbarView = pointAddingToolbarView;
    this.smsCodeRepeatMessageView = smsCodeRepeatMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointAddingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointAddingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root; the parent, if any, only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_point_adding_view, parent, false);
    if (attachToParent) {
      // Fails on a null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointAddingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, with the action and list views present but no progress view, id is left at
    // R.id.point_adding_progress_view when the block is exited.
    missingId: {
      id = R.id.point_adding_action_view;
      TextView pointAddingActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddingActionView == null) {
        break missingId;
      }

      id = R.id.point_adding_list_view;
      // Class mismatch at this id throws a ClassCastException rather than taking the missing-view
      // path.
      RecyclerView pointAddingListView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddingListView == null) {
        break missingId;
      }

      id = R.id.point_adding_progress_view;
      View pointAddingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddingProgressView == null) {
        break missingId;
      }
      // The nested binding is created before the title, toolbar and message lookups.
      CustomLoaderBackgroundViewBinding binding_pointAddingProgressView = CustomLoaderBackgroundViewBinding.bind(pointAddingProgressView);

      id = R.id.point_adding_title_view;
      TextView pointAddingTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddingTitleView == null) {
        break missingId;
      }

      id = R.id.point_adding_toolbar_view;
      Toolbar pointAddingToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddingToolbarView == null) {
        break missingId;
      }

      id = R.id.sms_code_repeat_message_view;
      // This id is searched only under rootView, so only this layout's view with that id can
      // match.
      TextView smsCodeRepeatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeRepeatMessageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws after all lookups have passed.
      return new FragmentPointAddingViewBinding(pointAddingActionView, pointAddingTitleView,
          smsCodeRepeatMessageView, pointAddingToolbarView, (ConstraintLayout) rootView,
          pointAddingListView, binding_pointAddingProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
