/*
 * Collects the views of the registration acceptance step into fields: title, description and
 * replenish texts, network and new action texts, a toolbar, a loader wrapped in
 * CustomLoaderBackgroundViewBinding, and a scroll container and image that may be absent. inflate
 * builds the tree and passes its root to bind, and bind can also be called on an existing tree.
 * bind treats two ids as optional and seven children as required. It stores null for an absent
 * optional view but throws for an absent required one. Code using the two nullable fields must
 * check them before each use.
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
import ru.obmetra.idabonent.presentation.base.view.CustomFadeScrollView;

public final class StepRegistrationAcceptLayoutBinding implements ViewBinding {
  /**
   * Set from bind's argument through a cast, so the bound root must be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView registrationAcceptActionNetworkView;

  @NonNull
  public final TextView registrationAcceptActionNewView;

  /**
   * Null when the bound layout has no child with this id. bind accepts that case instead of
   * throwing.
   */
  @Nullable
  public final CustomFadeScrollView registrationAcceptContentView;

  @NonNull
  public final TextView registrationAcceptDescriptionView;

  /**
   * Like the content view, this may be null, so every access needs a guard.
   */
  @Nullable
  public final ImageView registrationAcceptImageView;

  /**
   * Nested binding for the included loader layout, created in bind once its root view is found.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding registrationAcceptLoadingView;

  @NonNull
  public final TextView registrationAcceptReplenishView;

  @NonNull
  public final TextView registrationAcceptTitleView;

  @NonNull
  public final Toolbar registrationAcceptToolbarView;

  public StepRegistrationAcceptLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView registrationAcceptActionNetworkView,
      @NonNull TextView registrationAcceptActionNewView,
      @Nullable CustomFadeScrollView registrationAcceptContentView,
      @NonNull TextView registrationAcceptDescriptionView,
      @Nullable ImageView registrationAcceptImageView,
      @NonNull CustomLoaderBackgroundViewBinding registrationAcceptLoadingView,
      @NonNull TextView registrationAcceptReplenishView,
      @NonNull TextView registrationAcceptTitleView,
      @NonNull Toolbar registrationAcceptToolbarView) {
    this.rootView = rootView;
    this.registrationAcceptActionNetworkView = registrationAcceptActionNetworkView;
    this.registrationAcceptActionNewView = registrationAcceptActionNewView;
    this.registrationAcceptContentView = registrationAcceptContentView;
    this.registrationAcceptDescriptionView = registrationAcceptDescriptionView;
    this.registrationAcceptImageView = registrationAcceptImageView;
    this.registrationAcceptLoadingView = registrationAcceptLoadingView;
    this.registrationAcceptReplenishView = registrationAcceptReplenishView;
    this.registrationAcceptTitleView = registrationAcceptTitleView;
    this.registrationAcceptToolbarView = registrationAcceptToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepRegistrationAcceptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepRegistrationAcceptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only. The explicit addView below does the
    // attaching, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.step_registration_accept_layout, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepRegistrationAcceptLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its id;
    // the content and image views are optional.
    int id;
    // A break from any required check skips the constructor call and falls through to the throw
    // after this block.
    missingId: {
      id = R.id.registration_accept_action_network_view;
      TextView registrationAcceptActionNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptActionNetworkView == null) {
        break missingId;
      }

      id = R.id.registration_accept_action_new_view;
      TextView registrationAcceptActionNewView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptActionNewView == null) {
        break missingId;
      }

      id = R.id.registration_accept_content_view;
      // No null check here: an absent scroll view is stored as null. id still changes, but the
      // next required lookup overwrites it before any break, so the error never names an optional
      // view.
      CustomFadeScrollView registrationAcceptContentView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.registration_accept_description_view;
      TextView registrationAcceptDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptDescriptionView == null) {
        break missingId;
      }

      id = R.id.registration_accept_image_view;
      // Also optional: a null result goes straight to the constructor.
      ImageView registrationAcceptImageView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.registration_accept_loading_view;
      // Found as a plain View, then wrapped in its nested binding once it is known to be non-null.
      View registrationAcceptLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptLoadingView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_registrationAcceptLoadingView = CustomLoaderBackgroundViewBinding.bind(registrationAcceptLoadingView);

      id = R.id.registration_accept_replenish_view;
      TextView registrationAcceptReplenishView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptReplenishView == null) {
        break missingId;
      }

      id = R.id.registration_accept_title_view;
      TextView registrationAcceptTitleView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptTitleView == null) {
        break missingId;
      }

      id = R.id.registration_accept_toolbar_view;
      Toolbar registrationAcceptToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (registrationAcceptToolbarView == null) {
        break missingId;
      }

      // The two optional views may be null here. All the others passed their checks above.
      return new StepRegistrationAcceptLayoutBinding((ConstraintLayout) rootView,
          registrationAcceptActionNetworkView, registrationAcceptActionNewView,
          registrationAcceptContentView, registrationAcceptDescriptionView, registrationAcceptImageView,
          binding_registrationAcceptLoadingView, registrationAcceptReplenishView,
          registrationAcceptTitleView, registrationAcceptToolbarView);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
