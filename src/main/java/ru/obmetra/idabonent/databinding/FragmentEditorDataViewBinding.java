/*
 * Binds the editor data layout, rooted at a ConstraintLayout, to a container group, a list, a raw
 * text view and a search input. The inflate overloads inflate the layout and hand its root to
 * bind, which resolves four ids in order. bind builds the holder only when every lookup succeeds.
 * Otherwise it throws NullPointerException with the name of the first missing resource, and no
 * partly filled binding escapes.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView;

public final class FragmentEditorDataViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout editorGroupView;

  @NonNull
  public final RecyclerView editorListView;

  @NonNull
  public final TextView editorRawTextView;

  /**
   * Typed to the app's CompoundInputView, so the view under editor_search_view must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CompoundInputView editorSearchView;

  /**
   * Stores the references as given, with no lookup or check.
   */
  public FragmentEditorDataViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout editorGroupView, @NonNull RecyclerView editorListView,
      @NonNull TextView editorRawTextView, @NonNull CompoundInputView editorSearchView) {
    this.rootView = rootView;
    this.editorGroupView = editorGroupView;
    this.editorListView = editorListView;
    this.editorRawTextView = editorRawTextView;
    this.editorSearchView = editorSearchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so the method returns the layout root. When attachToParent
   * is true, the root is then added by hand, which requires a non-null parent.
   */
  @NonNull
  public static FragmentEditorDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_editor_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorDataViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here, and id still identifies the view that was missing.
    missingId: {
      id = R.id.editor_group_view;
      FrameLayout editorGroupView = ViewBindings.findChildViewById(rootView, id);
      if (editorGroupView == null) {
        break missingId;
      }

      id = R.id.editor_list_view;
      RecyclerView editorListView = ViewBindings.findChildViewById(rootView, id);
      if (editorListView == null) {
        break missingId;
      }

      id = R.id.editor_raw_text_view;
      TextView editorRawTextView = ViewBindings.findChildViewById(rootView, id);
      if (editorRawTextView == null) {
        break missingId;
      }

      // For example, if the layout has everything except editor_search_view, three lookups succeed
      // and id remains R.id.editor_search_view. The thrown message then names that resource.
      id = R.id.editor_search_view;
      CompoundInputView editorSearchView = ViewBindings.findChildViewById(rootView, id);
      if (editorSearchView == null) {
        break missingId;
      }

      // Reached only after all four views are found. The root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentEditorDataViewBinding((ConstraintLayout) rootView, editorGroupView,
          editorListView, editorRawTextView, editorSearchView);
    }
    // Resolves the recorded id to its qualified resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
