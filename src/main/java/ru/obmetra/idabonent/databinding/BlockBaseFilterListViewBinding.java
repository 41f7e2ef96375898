/*
 * Binds the base filter list block: a ConstraintLayout root holding a RecyclerView list, a loader,
 * a FrameLayout search group and a CompoundInputView search field. The inflate overloads build the
 * tree and pass the root to bind. bind finds the four children by id in a fixed order and builds
 * the binding only when all are present; otherwise it throws a NullPointerException naming the
 * first missing id. The loader is exposed as a nested CustomLoaderViewBinding rather than a raw
 * view.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class BlockBaseFilterListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView baseListView;

  /**
   * Holds the binding built by CustomLoaderViewBinding.bind from the view found under
   * base_progress_view, not that view directly.
   */
  @NonNull
  public final CustomLoaderViewBinding baseProgressView;

  @NonNull
  public final FrameLayout baseSearchGroupView;

  @NonNull
  public final CompoundInputView baseSearchView;

  public BlockBaseFilterListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView baseListView, @NonNull CustomLoaderViewBinding baseProgressView,
      @NonNull FrameLayout baseSearchGroupView, @NonNull CompoundInputView baseSearchView) {
    this.rootView = rootView;
    this.baseListView = baseListView;
    this.baseProgressView = baseProgressView;
    this.baseSearchGroupView = baseSearchGroupView;
    this.baseSearchView = baseSearchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockBaseFilterListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockBaseFilterListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies the root's layout params. With true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.block_base_filter_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBaseFilterListViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still holding the id
    // just tried. For example, if the list and loader are found but the search group is not, id is
    // base_search_group_view when the message is built.
    missingId: {
      id = R.id.base_list_view;
      RecyclerView baseListView = ViewBindings.findChildViewById(rootView, id);
      if (baseListView == null) {
        break missingId;
      }

      id = R.id.base_progress_view;
      View basePbView = ViewBindings.findChildViewById(rootView, id);
      if (basePbView == null) {
        break missingId;
      }
      // The loader view is wrapped in its own binding as soon as it is found, before the search
      // group lookup runs.
      CustomLoaderViewBinding baseProgressView = CustomLoaderViewBinding.bind(basePbView);

      id = R.id.base_search_group_view;
      FrameLayout baseSearchGroupView = ViewBindings.findChildViewById(rootView, id);
      if (baseSearchGroupView == null) {
        break missingId;
      }

      id = R.id.base_search_view;
      CompoundInputView baseSearchView = ViewBindings.findChildViewById(rootView, id);
      if (baseSearchView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new BlockBaseFilterListViewBinding((ConstraintLayout) rootView, baseListView,
          baseProgressView, baseSearchGroupView, baseSearchView);
    }
    // getResourceName returns the full package:type/entry form, so the message ends with something
    // like <package>:id/base_search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
