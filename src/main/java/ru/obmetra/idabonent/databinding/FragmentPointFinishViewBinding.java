/*
 * Gives typed access to the seven required children of fragment_point_finish_view: an ImageView, a
 * Toolbar and five TextViews. Callers get an instance through inflate, which builds the tree and
 * delegates to bind, or call bind on a tree that already exists. bind resolves the ids in order
 * and throws NullPointerException naming the first one it cannot find. No included layout is
 * involved, so every field is a plain view.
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

public final class FragmentPointFinishViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointFinishActionPointsView;

  @NonNull
  public final TextView pointFinishActionShipMoreView;

  @NonNull
  public final TextView pointFinishDescriptionView;

  @NonNull
  public final ImageView pointFinishImageView;

  @NonNull
  public final TextView pointFinishNameView;

  @NonNull
  public final TextView pointFinishTitleView;

  @NonNull
  public final Toolbar pointFinishToolbarView;

  /**
   * Parameters follow field order with the root first. The five TextViews share a type, so
   * swapping two of them would compile and misroute text at runtime.
   */
  public FragmentPointFinishViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointFinishActionPointsView,
      @NonNull TextView pointFinishActionShipMoreView,
      @NonNull TextView pointFinishDescriptionView, @NonNull ImageView pointFinishImageView,
      @NonNull TextView pointFinishNameView, @NonNull TextView pointFinishTitleView,
      @NonNull Toolbar pointFinishToolbarView) {
    this.rootView = rootView;
    this.pointFinishActionPointsView = pointFinishActionPointsView;
    this.pointFinishActionShipMoreView = pointFinishActionShipMoreView;
    this.pointFinishDescriptionView = pointFinishDescriptionView;
    this.pointFinishImageView = pointFinishImageView;
    this.pointFinishNameView = pointFinishNameView;
    this.pointFinishTitleView = pointFinishTitleView;
    this.pointFinishToolbarView = pointFinishToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointFinishViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no container to resolve against;
    // use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointFinishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the root itself. Attaching is done
    // separately, only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_point_finish_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointFinishViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the listed order, so if several ids are absent, only the first is reported,
    // with point_finish_action_points_view checked before the rest.
    missingId: {
      id = R.id.point_finish_action_points_view;
      TextView pointFinishActionPointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishActionPointsView == null) {
        break missingId;
      }

      id = R.id.point_finish_action_ship_more_view;
      TextView pointFinishActionShipMoreView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishActionShipMoreView == null) {
        break missingId;
      }

      id = R.id.point_finish_description_view;
      TextView pointFinishDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishDescriptionView == null) {
        break missingId;
      }

      id = R.id.point_finish_image_view;
      // The result is assigned to ImageView, so a view with this id of an unrelated class fails
      // with ClassCastException here rather than at the null check.
      ImageView pointFinishImageView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishImageView == null) {
        break missingId;
      }

      id = R.id.point_finish_name_view;
      TextView pointFinishNameView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishNameView == null) {
        break missingId;
      }

      id = R.id.point_finish_title_view;
      TextView pointFinishTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishTitleView == null) {
        break missingId;
      }

      id = R.id.point_finish_toolbar_view;
      Toolbar pointFinishToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointFinishToolbarView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException
      // at this cast.
      return new FragmentPointFinishViewBinding((ConstraintLayout) rootView,
          pointFinishActionPointsView, pointFinishActionShipMoreView, pointFinishDescriptionView,
          pointFinishImageView, pointFinishNameView, pointFinishTitleView, pointFinishToolbarView);
    }
    // id holds the lookup that failed, and getResourceName turns it into a readable name such as
    // package:id/point_finish_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
