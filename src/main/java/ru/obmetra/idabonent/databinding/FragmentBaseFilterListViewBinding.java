/*
 * Binds the filter list layout, rooted at a ConstraintLayout, to typed fields for a list, a
 * loader, a search group with its input field, a title and a toolbar. Inflation always runs
 * through bind, which resolves six ids in order. bind wraps the loader view in its own
 * CustomLoaderViewBinding, then builds the holder. A missing id stops binding with a
 * NullPointerException that names the first absent resource.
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
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class FragmentBaseFilterListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView baseListView;

  /**
   * Held as a nested binding rather than a plain View, so callers reach the loader's own child
   * views through it.
   */
  @NonNull
  public final CustomLoaderViewBinding baseProgressView;

  @NonNull
  public final FrameLayout baseSearchGroupView;

  @NonNull
  public final CompoundInputView baseSearchView;

  @NonNull
  public final TextView baseTitleView;

  @NonNull
  public final Toolbar baseToolbarView;

  /**
   * Stores the references as given, with no lookup or check of its own.
   */
  public FragmentBaseFilterListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView baseListView, @NonNull CustomLoaderViewBinding baseProgressView,
      @NonNull FrameLayout baseSearchGroupView, @NonNull CompoundInputView baseSearchView,
      @NonNull TextView baseTitleView, @NonNull Toolbar baseToolbarView) {
    this.rootView = rootView;
    this.baseListView = baseListView;
    this.baseProgressView = baseProgressView;
    this.baseSearchGroupView = baseSearchGroupView;
    this.baseSearchView = baseSearchView;
    this.baseTitleView = baseTitleView;
    this.baseToolbarView = baseToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseFilterListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, the root is added by hand, which
   * requires a non-null parent. parent is otherwise used only to shape the root's layout params.
   */
  @NonNull
  public static FragmentBaseFilterListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_filter_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseFilterListViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id still set to the missing view's resource, so the error
    // names that view.
    missingId: {
      id = R.id.base_list_view;
      RecyclerView baseListView = ViewBindings.findChildViewById(rootView, id);
      if (baseListView == null) {
        break missingId;
      }

      id = R.id.base_progress_view;
      // Found as a plain View because the included loader is then handed to its own binding class.
      View baseProgressView = ViewBindings.findChildViewById(rootView, id);
      if (baseProgressView == null) {
        break missingId;
      }
      // Runs right after the loader's null check and before the search views are looked up. The
      // nested bind therefore executes even when a later id turns out to be missing.
      CustomLoaderViewBinding binding_baseProgressView = CustomLoaderViewBinding.bind(baseProgressView);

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

      id = R.id.base_title_view;
      TextView baseTitleView = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleView == null) {
        break missingId;
      }

      id = R.id.base_toolbar_view;
      Toolbar baseToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (baseToolbarView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A root that is not a ConstraintLayout fails the
      // cast here with ClassCastException.
      return new FragmentBaseFilterListViewBinding((ConstraintLayout) rootView, baseListView,
          binding_baseProgressView, baseSearchGroupView, baseSearchView, baseTitleView,
          baseToolbarView);
    }
    // Turns the recorded id into its qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
