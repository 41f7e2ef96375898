/*
 * Provides typed access to the point list screen built from fragment_point_list_view: a toolbar, a
 * title, an add action, a search input and its FrameLayout group, a RecyclerView, an EmptyView and
 * an included progress layout. inflate creates the tree, and bind resolves all eight child ids
 * against it. bind returns a binding only when every id is present and otherwise throws
 * NullPointerException with the first absent id. The fields are final, so the binding stays fixed
 * to the root it was made from.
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
import ru.obmetra.idabonent.presentation.base.view.EmptyView;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class FragmentPointListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointAddActionView;

  @NonNull
  public final EmptyView pointListEmptyView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding pointListProgressView;

  @NonNull
  public final FrameLayout pointListSearchGroupView;

  @NonNull
  public final CompoundInputView pointListSearchView;

  @NonNull
  public final TextView pointListTitleView;

  @NonNull
  public final Toolbar pointListToolbarView;

  @NonNull
  public final RecyclerView pointListView;

  /**
   * Argument order matches field order, starting with the root. bind passes the nested progress
   * binding, not the include's raw View, in the fourth slot.
   */
  public FragmentPointListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointAddActionView, @NonNull EmptyView pointListEmptyView,
      @NonNull CustomLoaderBackgroundViewBinding pointListProgressView,
      @NonNull FrameLayout pointListSearchGroupView,
      @NonNull CompoundInputView pointListSearchView, @NonNull TextView pointListTitleView,
      @NonNull Toolbar pointListToolbarView, @NonNull RecyclerView pointListView) {
    this.rootView = rootView;
    this.pointAddActionView = pointAddActionView;
    this.pointListEmptyView = pointListEmptyView;
    this.pointListProgressView = pointListProgressView;
    this.pointListSearchGroupView = pointListSearchGroupView;
    this.pointListSearchView = pointListSearchView;
    this.pointListTitleView = pointListTitleView;
    this.pointListToolbarView = pointListToolbarView;
    this.pointListView = pointListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params, while
    // the root is still what gets returned and bound. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_point_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointListViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.point_add_action_view;
      TextView pointAddActionView = ViewBindings.findChildViewById(rootView, id);
      if (pointAddActionView == null) {
        break missingId;
      }

      id = R.id.point_list_empty_view;
      // EmptyView and CompoundInputView come from the presentation.base.view packages. The
      // assignment casts the found view, so an id bound to a different class throws
      // ClassCastException instead of breaking out.
      EmptyView pointListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pointListEmptyView == null) {
        break missingId;
      }

      id = R.id.point_list_progress_view;
      View pointListProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pointListProgressView == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped immediately, ahead of the remaining
      // lookups.
      CustomLoaderBackgroundViewBinding binding_pointListProgressView = CustomLoaderBackgroundViewBinding.bind(pointListProgressView);

      id = R.id.point_list_search_group_view;
      FrameLayout pointListSearchGroupView = ViewBindings.findChildViewById(rootView, id);
      if (pointListSearchGroupView == null) {
        break missingId;
      }

      // Both the search group FrameLayout and the search input are required ids; removing either
      // from the layout makes bind throw.
      id = R.id.point_list_search_view;
      CompoundInputView pointListSearchView = ViewBindings.findChildViewById(rootView, id);
      if (pointListSearchView == null) {
        break missingId;
      }

      id = R.id.point_list_title_view;
      TextView pointListTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pointListTitleView == null) {
        break missingId;
      }

      id = R.id.point_list_toolbar_view;
      Toolbar pointListToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (pointListToolbarView == null) {
        break missingId;
      }

      id = R.id.point_list_view;
      RecyclerView pointListView = ViewBindings.findChildViewById(rootView, id);
      if (pointListView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's top
      // element is of another type.
      return new FragmentPointListViewBinding((ConstraintLayout) rootView, pointAddActionView,
          pointListEmptyView, binding_pointListProgressView, pointListSearchGroupView,
          pointListSearchView, pointListTitleView, pointListToolbarView, pointListView);
    }
    // Reached only by a break, with id set to the first lookup that returned null; for example,
    // point_list_view if the RecyclerView alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
