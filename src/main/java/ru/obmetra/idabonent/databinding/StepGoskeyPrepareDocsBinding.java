/*
 * Binds the step_goskey_prepare_docs layout to typed, final view references. inflate builds the
 * view tree and passes its root to bind, which finds four required descendants by id, wraps the
 * loader child in its own CustomLoaderBackgroundViewBinding and hands everything to the
 * constructor. bind can also be called directly on a tree that is already inflated.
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

public final class StepGoskeyPrepareDocsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView goskeyPrepareDocsDescriptionView;

  @NonNull
  public final TextView goskeyPrepareDocsTitleView;

  @NonNull
  public final Toolbar goskeyPrepareDocsToolbarView;

  /**
   * Holds the nested loader binding rather than the bare view, so that layout's members are
   * reached through this object.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding goskeySignatureLoadingView;

  /**
   * Only stores the given references; all lookup and checking happens in bind.
   */
  public StepGoskeyPrepareDocsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goskeyPrepareDocsDescriptionView,
      @NonNull TextView goskeyPrepareDocsTitleView, @NonNull Toolbar goskeyPrepareDocsToolbarView,
      @NonNull CustomLoaderBackgroundViewBinding goskeySignatureLoadingView) {
    this.rootView = rootView;
    this.goskeyPrepareDocsDescriptionView = goskeyPrepareDocsDescriptionView;
    this.goskeyPrepareDocsTitleView = goskeyPrepareDocsTitleView;
    this.goskeyPrepareDocsToolbarView = goskeyPrepareDocsToolbarView;
    this.goskeySignatureLoadingView = goskeySignatureLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepGoskeyPrepareDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so a non-null parent only supplies
   * layout parameters; when attachToParent is true the root is added afterwards with addView,
   * which needs parent to be non-null.
   */
  @NonNull
  public static StepGoskeyPrepareDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_goskey_prepare_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepGoskeyPrepareDocsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Each step writes its id before looking it up, so a break leaves id naming the first view
    // missing in this order, and later ids are never checked.
    missingId: {
      id = R.id.goskey_prepare_docs_description_view;
      TextView goskeyPrepareDocsDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (goskeyPrepareDocsDescriptionView == null) {
        break missingId;
      }

      id = R.id.goskey_prepare_docs_title_view;
      TextView goskeyPrepareDocsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (goskeyPrepareDocsTitleView == null) {
        break missingId;
      }

      id = R.id.goskey_prepare_docs_toolbar_view;
      Toolbar goskeyPrepareDocsToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (goskeyPrepareDocsToolbarView == null) {
        break missingId;
      }

      // Looked up as a plain View because only the nested bind needs it, and that call runs only
      // after the earlier lookups have succeeded.
      id = R.id.goskey_signature_loading_view;
      View goskeySignatureLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureLoadingView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_goskeySignatureLoadingView = CustomLoaderBackgroundViewBinding.bind(goskeySignatureLoadingView);

      // The cast needs the passed root to be a ConstraintLayout, or a ClassCastException is thrown
      // here after every lookup has passed.
      return new StepGoskeyPrepareDocsBinding((ConstraintLayout) rootView,
          goskeyPrepareDocsDescriptionView, goskeyPrepareDocsTitleView,
          goskeyPrepareDocsToolbarView, binding_goskeySignatureLoadingView);
    }
    // Reached only through a break. Example: with the description found but the title absent, id
    // holds R.id.goskey_prepare_docs_title_view, and getResourceName returns its full
    // package:id/goskey_prepare_docs_title_view form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
