/*
 * Gives typed access to the eight required children of fragment_point_remaining_view: a Toolbar,
 * three TextViews, a RecyclerView, a FrameLayout, an InteractiveCompoundInputView and an included
 * progress layout held as a nested binding. inflate builds the tree and passes the root to bind.
 * bind resolves each id in a fixed order, then either builds the binding or throws
 * NullPointerException naming the first id it could not find. Once built, the binding keeps final
 * references into that one tree, exposed through getRoot.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.InteractiveCompoundInputView;

public final class FragmentPointRemainingViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointRemainingActionExitView;

  @NonNull
  public final TextView pointRemainingDescriptionView;

  @NonNull
  public final RecyclerView pointRemainingListView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding pointRemainingProgressView;

  @NonNull
  public final FrameLayout pointRemainingSearchGroupView;

  @NonNull
  public final InteractiveCompoundInputView pointRemainingSearchView;

  @NonNull
  public final TextView pointRemainingTitleView;

  @NonNull
  public final Toolbar pointRemainingToolbarView;

  /**
   * Parameters follow field order with the root first. The three TextViews share a type, so a swap
   * among them compiles and only shows at runtime.
   */
  public FragmentPointRemainingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointRemainingActionExitView,
      @NonNull TextView pointRemainingDescriptionView,
      @NonNull RecyclerView pointRemainingListView,
      @NonNull CustomLoaderBackgroundViewBinding pointRemainingProgressView,
      @NonNull FrameLayout pointRemainingSearchGroupView,
      @NonNull InteractiveCompoundInputView pointRemainingSearchView,
      @NonNull TextView pointRemainingTitleView, @NonNull Toolbar pointRemainingToolbarView) {
    this.rootView = rootView;
    this.pointRemainingActionExitView = pointRemainingActionExitView;
    this.pointRemainingDescriptionView = pointRemainingDescriptionView;
    this.pointRemainingListView = pointRemainingListView;
    this.pointRemainingProgressView = pointRemainingProgressView;
    this.pointRemainingSearchGroupView = pointRemainingSearchGroupView;
    this.pointRemainingSearchView = pointRemainingSearchView;
    this.pointRemainingTitleView = pointRemainingTitleView;
    this.pointRemainingToolbarView = pointRemainingToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointRemainingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment, which leaves the root's
    // layout_ attributes unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointRemainingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, while attachToRoot false keeps the root as
    // the inflater's return value. Attaching is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_point_remaining_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointRemainingViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // These ids are camelCase resource names, so renaming one in the layout means renaming the
      // matching R.id reference here.
      id = R.id.pointRemainingActionExitView;
      TextView pointRemainingActionExitView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingActionExitView == null) {
        break missingId;
      }

      id = R.id.pointRemainingDescriptionView;
      TextView pointRemainingDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingDescriptionView == null) {
        break missingId;
      }

      id = R.id.pointRemainingListView;
      RecyclerView pointRemainingListView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingListView == null) {
        break missingId;
      }

      id = R.id.pointRemainingProgressView;
      View pointRemainingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingProgressView == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, so the field holds its binding; later
      // lookups can still fail after this.
      CustomLoaderBackgroundViewBinding binding_pointRemainingProgressView = CustomLoaderBackgroundViewBinding.bind(pointRemainingProgressView);

      id = R.id.pointRemainingSearchGroupView;
      FrameLayout pointRemainingSearchGroupView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingSearchGroupView == null) {
        break missingId;
      }

      id = R.id.pointRemainingSearchView;
      // The found view is cast on assignment, so an id attached to a view of another class throws
      // ClassCastException rather than reaching the error message below.
      InteractiveCompoundInputView pointRemainingSearchView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingSearchView == null) {
        break missingId;
      }

      id = R.id.pointRemainingTitleView;
      TextView pointRemainingTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingTitleView == null) {
        break missingId;
      }

      id = R.id.pointRemainingToolbarView;
      Toolbar pointRemainingToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointRemainingToolbarView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root element type fails here after
      // all eight lookups succeed.
      return new FragmentPointRemainingViewBinding((ConstraintLayout) rootView,
          pointRemainingActionExitView, pointRemainingDescriptionView, pointRemainingListView,
          binding_pointRemainingProgressView, pointRemainingSearchGroupView,
          pointRemainingSearchView, pointRemainingTitleView, pointRemainingToolbarView);
    }
    // id names the first absent view, in package:id/name form; for example,
    // pointRemainingToolbarView when only the toolbar is gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
