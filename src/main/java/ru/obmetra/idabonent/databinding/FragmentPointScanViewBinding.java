/*
 * Holds direct references to every view of the point scan layout, so screen code can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate methods
 * or passes an already inflated root to bind. Both paths end in bind, which looks up each required
 * id beneath the root and builds one immutable instance. If an id is absent, bind stops at the
 * first such id and throws, so a returned binding always has all twenty-one fields set, including
 * the nested loader binding.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay;

public final class FragmentPointScanViewBinding implements ViewBinding {
  /**
   * Root of the layout and the same object getRoot returns. bind fills it by casting the root it
   * was given to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pointScanActionGroupView;

  @NonNull
  public final LinearLayout pointScanActionView;

  @NonNull
  public final TextView pointScanActionViewText;

  @NonNull
  public final TextView pointScanBadgeActionView;

  @NonNull
  public final TextView pointScanDescriptionView;

  /**
   * A ConstraintLayout Flow helper. It is a view in the tree, so it is found by id like the
   * others, although it arranges referenced views rather than drawing content.
   */
  @NonNull
  public final Flow pointScanFlowBarcodesInfo;

  @NonNull
  public final TextView pointScanInfoFirstSim;

  @NonNull
  public final TextView pointScanInfoLastSim;

  @NonNull
  public final TextView pointScanInfoTitleFirstSim;

  @NonNull
  public final TextView pointScanInfoTitleLastSim;

  @NonNull
  public final LinearLayout pointScanLayoutCountSim;

  @NonNull
  public final GraphicOverlay pointScanOverlayView;

  @NonNull
  public final PreviewView pointScanPreviewView;

  /**
   * This field is not a plain view. The view found under point_scan_progress_view is wrapped in
   * its own CustomLoaderBackgroundViewBinding, so its inner views are reached through this field.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding pointScanProgressView;

  @NonNull
  public final RadioButton pointScanRadioButtonByOne;

  @NonNull
  public final RadioButton pointScanRadioButtonByRange;

  @NonNull
  public final RadioGroup pointScanRadioGroup;

  @NonNull
  public final TextView pointScanStateMessageView;

  @NonNull
  public final Toolbar pointScanToolbarView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View pointScanViewSimInfo;

  /**
   * Stores the references as given, with no checks. Only bind guarantees that none is null, and
   * direct callers must pass the arguments in this declared order.
   */
  public FragmentPointScanViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout pointScanActionGroupView, @NonNull LinearLayout pointScanActionView,
      @NonNull TextView pointScanActionViewText, @NonNull TextView pointScanBadgeActionView,
      @NonNull TextView pointScanDescriptionView, @NonNull Flow pointScanFlowBarcodesInfo,
      @NonNull TextView pointScanInfoFirstSim, @NonNull TextView pointScanInfoLastSim,
      @NonNull TextView pointScanInfoTitleFirstSim, @NonNull TextView pointScanInfoTitleLastSim,
      @NonNull LinearLayout pointScanLayoutCountSim, @NonNull GraphicOverlay pointScanOverlayView,
      @NonNull PreviewView pointScanPreviewView,
      @NonNull CustomLoaderBackgroundViewBinding pointScanProgressView,
      @NonNull RadioButton pointScanRadioButtonByOne,
      @NonNull RadioButton pointScanRadioButtonByRange, @NonNull RadioGroup pointScanRadioGroup,
      @NonNull TextView pointScanStateMessageView, @NonNull Toolbar pointScanToolbarView,
      @NonNull View pointScanViewSimInfo) {
    this.rootView = rootView;
    this.pointScanActionGroupView = pointScanActionGroupView;
    this.pointScanActionView = pointScanActionView;
    this.pointScanActionViewText = pointScanActionViewText;
    this.pointScanBadgeActionView = pointScanBadgeActionView;
    this.pointScanDescriptionView = pointScanDescriptionView;
    this.pointScanFlowBarcodesInfo = pointScanFlowBarcodesInfo;
    this.pointScanInfoFirstSim = pointScanInfoFirstSim;
    this.pointScanInfoLastSim = pointScanInfoLastSim;
    this.pointScanInfoTitleFirstSim = pointScanInfoTitleFirstSim;
    this.pointScanInfoTitleLastSim = pointScanInfoTitleLastSim;
    this.pointScanLayoutCountSim = pointScanLayoutCountSim;
    this.pointScanOverlayView = pointScanOverlayView;
    this.pointScanPreviewView = pointScanPreviewView;
    this.pointScanProgressView = pointScanProgressView;
    this.pointScanRadioButtonByOne = pointScanRadioButtonByOne;
    this.pointScanRadioButtonByRange = pointScanRadioButtonByRange;
    this.pointScanRadioGroup = pointScanRadioGroup;
    this.pointScanStateMessageView = pointScanStateMessageView;
    this.pointScanToolbarView = pointScanToolbarView;
    this.pointScanViewSimInfo = pointScanViewSimInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointScanViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointScanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. With true, inflate would return parent instead of the layout
    // root, and bind would then search the wrong view. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_point_scan_view, parent, false);
    // attachToParent may only be true with a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointScanViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Labelled block. Any failed lookup breaks out to the error lines after it, and only a run in
    // which every lookup succeeds reaches the return inside.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing, the message names the
      // first one in this sequence.
      id = R.id.point_scan_action_group_view;
      LinearLayout pointScanActionGroupView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanActionGroupView == null) {
        break missingId;
      }

      id = R.id.point_scan_action_view;
      LinearLayout pointScanActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanActionView == null) {
        break missingId;
      }

      // Unlike the other ids, this one is spelled in camelCase, yet it yields the same kind of
      // field name.
      id = R.id.pointScanActionViewText;
      TextView pointScanActionViewText = ViewBindings.findChildViewById(rootView, id);
      if (pointScanActionViewText == null) {
        break missingId;
      }

      id = R.id.point_scan_badge_action_view;
      TextView pointScanBadgeActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanBadgeActionView == null) {
        break missingId;
      }

      id = R.id.point_scan_description_view;
      TextView pointScanDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanDescriptionView == null) {
        break missingId;
      }

      id = R.id.point_scan_flow_barcodes_info;
      Flow pointScanFlowBarcodesInfo = ViewBindings.findChildViewById(rootView, id);
      if (pointScanFlowBarcodesInfo == null) {
        break missingId;
      }

      id = R.id.point_scan_info_first_sim;
      TextView pointScanInfoFirstSim = ViewBindings.findChildViewById(rootView, id);
      if (pointScanInfoFirstSim == null) {
        break missingId;
      }

      id = R.id.point_scan_info_last_sim;
      TextView pointScanInfoLastSim = ViewBindings.findChildViewById(rootView, id);
      if (pointScanInfoLastSim == null) {
        break missingId;
      }

      id = R.id.point_scan_info_title_first_sim;
      TextView pointScanInfoTitleFirstSim = ViewBindings.findChildViewById(rootView, id);
      if (pointScanInfoTitleFirstSim == null) {
        break missingId;
      }

      id = R.id.point_scan_info_title_last_sim;
      TextView pointScanInfoTitleLastSim = ViewBindings.findChildViewById(rootView, id);
      if (pointScanInfoTitleLastSim == null) {
        break missingId;
      }

      id = R.id.point_scan_layout_count_sim;
      LinearLayout pointScanLayoutCountSim = ViewBindings.findChildViewById(rootView, id);
      if (pointScanLayoutCountSim == null) {
        break missingId;
      }

      id = R.id.point_scan_overlay_view;
      GraphicOverlay pointScanOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanOverlayView == null) {
        break missingId;
      }

      id = R.id.point_scan_preview_view;
      PreviewView pointScanPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanPreviewView == null) {
        break missingId;
      }

      id = R.id.point_scan_progress_view;
      // Found as a plain View first, because the null check must pass before the view is wrapped
      // in its own binding.
      View pointScanProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanProgressView == null) {
        break missingId;
      }
      // The nested binding is built here, from the found view, before the remaining ids of this
      // layout are checked.
      CustomLoaderBackgroundViewBinding binding_pointScanProgressView = CustomLoaderBackgroundViewBinding.bind(pointScanProgressView);

      id = R.id.point_scan_radio_button_by_one;
      RadioButton pointScanRadioButtonByOne = ViewBindings.findChildViewById(rootView, id);
      if (pointScanRadioButtonByOne == null) {
        break missingId;
      }

      id = R.id.point_scan_radio_button_by_range;
      RadioButton pointScanRadioButtonByRange = ViewBindings.findChildViewById(rootView, id);
      if (pointScanRadioButtonByRange == null) {
        break missingId;
      }

      id = R.id.point_scan_radio_group;
      RadioGroup pointScanRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (pointScanRadioGroup == null) {
        break missingId;
      }

      id = R.id.point_scan_state_message_view;
      TextView pointScanStateMessageView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanStateMessageView == null) {
        break missingId;
      }

      id = R.id.point_scan_toolbar_view;
      Toolbar pointScanToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointScanToolbarView == null) {
        break missingId;
      }

      id = R.id.point_scan_view_sim_info;
      View pointScanViewSimInfo = ViewBindings.findChildViewById(rootView, id);
      if (pointScanViewSimInfo == null) {
        break missingId;
      }

      // rootView is cast without a check. A root that is not a ConstraintLayout fails here with
      // ClassCastException, not with the missing-id message.
      return new FragmentPointScanViewBinding((ConstraintLayout) rootView,
          pointScanActionGroupView, pointScanActionView, pointScanActionViewText,
          pointScanBadgeActionView, pointScanDescriptionView, pointScanFlowBarcodesInfo,
          pointScanInfoFirstSim, pointScanInfoLastSim, pointScanInfoTitleFirstSim,
          pointScanInfoTitleLastSim, pointScanLayoutCountSim, pointScanOverlayView,
          pointScanPreviewView, binding_pointScanProgressView, pointScanRadioButtonByOne,
          pointScanRadioButtonByRange, pointScanRadioGroup, pointScanStateMessageView,
          pointScanToolbarView, pointScanViewSimInfo);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name. If
    // the preview view were missing, for example, the message would be "Missing required view with
    // ID: " followed by a name like package:id/point_scan_preview_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
