/*
 * Holds typed references to the views of the step_waiting_smev_layout screen: a toolbar, a timer
 * card with its timer text, and title and description texts. inflate builds the view tree and
 * passes it to bind. bind finds each required child below the root and either returns a fully
 * populated binding or throws, naming the first ID it could not find. Nothing here checks the
 * views again after construction, so a binding is only as current as the view tree it was bound
 * to.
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

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class StepWaitingSmevLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView mcvWaitingSmevProgressTimer;

  @NonNull
  public final Toolbar tlbWaitingSmev;

  @NonNull
  public final TextView tvWaitingSmevDescriptionView;

  @NonNull
  public final TextView tvWaitingSmevTimerView;

  @NonNull
  public final TextView tvWaitingSmevTitleView;

  public StepWaitingSmevLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView mcvWaitingSmevProgressTimer, @NonNull Toolbar tlbWaitingSmev,
      @NonNull TextView tvWaitingSmevDescriptionView, @NonNull TextView tvWaitingSmevTimerView,
      @NonNull TextView tvWaitingSmevTitleView) {
    this.rootView = rootView;
    this.mcvWaitingSmevProgressTimer = mcvWaitingSmevProgressTimer;
    this.tlbWaitingSmev = tlbWaitingSmev;
    this.tvWaitingSmevDescriptionView = tvWaitingSmevDescriptionView;
    this.tvWaitingSmevTimerView = tvWaitingSmevTimerView;
    this.tvWaitingSmevTitleView = tvWaitingSmevTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepWaitingSmevLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepWaitingSmevLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that inflate returns the layout root. When attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.step_waiting_smev_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepWaitingSmevLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Lookups run in the order below, and a null from any of them breaks to the throw with id
    // naming that view, so only the first missing view is reported.
    missingId: {
      id = R.id.mcvWaitingSmevProgressTimer;
      MaterialCardView mcvWaitingSmevProgressTimer = ViewBindings.findChildViewById(rootView, id);
      if (mcvWaitingSmevProgressTimer == null) {
        break missingId;
      }

      id = R.id.tlbWaitingSmev;
      Toolbar tlbWaitingSmev = ViewBindings.findChildViewById(rootView, id);
      if (tlbWaitingSmev == null) {
        break missingId;
      }

      id = R.id.tvWaitingSmevDescriptionView;
      TextView tvWaitingSmevDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSmevDescriptionView == null) {
        break missingId;
      }

      id = R.id.tvWaitingSmevTimerView;
      TextView tvWaitingSmevTimerView = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSmevTimerView == null) {
        break missingId;
      }

      id = R.id.tvWaitingSmevTitleView;
      TextView tvWaitingSmevTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSmevTitleView == null) {
        break missingId;
      }

      // The root is cast rather than found, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new StepWaitingSmevLayoutBinding((ConstraintLayout) rootView,
          mcvWaitingSmevProgressTimer, tlbWaitingSmev, tvWaitingSmevDescriptionView,
          tvWaitingSmevTimerView, tvWaitingSmevTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
