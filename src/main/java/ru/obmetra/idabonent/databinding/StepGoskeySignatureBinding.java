/*
 * Binds the step_goskey_signature layout to typed, final references for its six required
 * descendants, one of which is exposed as a nested CustomLoaderBackgroundViewBinding. inflate
 * builds the tree without attaching it, optionally adds it to the parent, then calls bind; bind
 * looks each child up by id in a fixed order and either returns a fully filled binding or throws
 * naming the first id it could not find. getRoot returns the ConstraintLayout passed to the
 * constructor.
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

public final class StepGoskeySignatureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView goskeySignatureActionSubscribeView;

  @NonNull
  public final TextView goskeySignatureDescriptionView;

  @NonNull
  public final ImageView goskeySignatureIconView;

  /**
   * A binding object, not a View: bind finds the loader view and wraps it before it is stored
   * here.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding goskeySignatureLoadingView;

  @NonNull
  public final TextView goskeySignatureTitleView;

  @NonNull
  public final Toolbar goskeySignatureToolbarView;

  /**
   * Stores the references as given, with no checks of its own.
   */
  public StepGoskeySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goskeySignatureActionSubscribeView,
      @NonNull TextView goskeySignatureDescriptionView, @NonNull ImageView goskeySignatureIconView,
      @NonNull CustomLoaderBackgroundViewBinding goskeySignatureLoadingView,
      @NonNull TextView goskeySignatureTitleView, @NonNull Toolbar goskeySignatureToolbarView) {
    this.rootView = rootView;
    this.goskeySignatureActionSubscribeView = goskeySignatureActionSubscribeView;
    this.goskeySignatureDescriptionView = goskeySignatureDescriptionView;
    this.goskeySignatureIconView = goskeySignatureIconView;
    this.goskeySignatureLoadingView = goskeySignatureLoadingView;
    this.goskeySignatureTitleView = goskeySignatureTitleView;
    this.goskeySignatureToolbarView = goskeySignatureToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepGoskeySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false keeps the parent's layout parameters on the root without
   * adding it; the explicit addView then attaches it only when asked, and that path needs a
   * non-null parent.
   */
  @NonNull
  public static StepGoskeySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_goskey_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepGoskeySignatureBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block to the shared error code below, so the binding is
    // built only when all six ids resolve.
    missingId: {
      id = R.id.goskey_signature_action_subscribe_view;
      TextView goskeySignatureActionSubscribeView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureActionSubscribeView == null) {
        break missingId;
      }

      id = R.id.goskey_signature_description_view;
      TextView goskeySignatureDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureDescriptionView == null) {
        break missingId;
      }

      id = R.id.goskey_signature_icon_view;
      ImageView goskeySignatureIconView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureIconView == null) {
        break missingId;
      }

      id = R.id.goskey_signature_loading_view;
      View goskeySignatureLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureLoadingView == null) {
        break missingId;
      }
      // The nested binding is built here, in the middle of the sequence, so if the title or
      // toolbar lookup fails afterwards this object is simply dropped before the exception is
      // thrown.
      CustomLoaderBackgroundViewBinding binding_goskeySignatureLoadingView = CustomLoaderBackgroundViewBinding.bind(goskeySignatureLoadingView);

      id = R.id.goskey_signature_title_view;
      TextView goskeySignatureTitleView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureTitleView == null) {
        break missingId;
      }

      id = R.id.goskey_signature_toolbar_view;
      Toolbar goskeySignatureToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (goskeySignatureToolbarView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type fails with a
      // ClassCastException at this cast.
      return new StepGoskeySignatureBinding((ConstraintLayout) rootView,
          goskeySignatureActionSubscribeView, goskeySignatureDescriptionView,
          goskeySignatureIconView, binding_goskeySignatureLoadingView, goskeySignatureTitleView,
          goskeySignatureToolbarView);
    }
    // Example: action, description, icon, loader and title found but toolbar absent leaves id at
    // R.id.goskey_signature_toolbar_view, so the message ends with that id's full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
