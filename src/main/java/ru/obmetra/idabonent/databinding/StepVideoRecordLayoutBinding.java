/*
 * Holds typed references to the views of the step_video_record_layout screen: a toolbar, status
 * and upload-percent texts, a progress group with a bar, retry and upload cards, and two title and
 * description texts. Callers get an instance through inflate, which inflates the layout and hands
 * it to bind, or they call bind directly on a view that is already inflated. bind looks up each
 * required child and stops at the first one that is absent. The constructor only stores what bind
 * found, so every field is non-null once an instance exists.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class StepVideoRecordLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupProgress;

  @NonNull
  public final MaterialCardView mcvRetry;

  @NonNull
  public final MaterialCardView mcvUploadContainer;

  @NonNull
  public final ProgressBar prbUpload;

  /**
   * The same ConstraintLayout object as rootView, because bind passes the root twice, cast each
   * time, instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar tlbVideoRecord;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUploadPercent;

  @NonNull
  public final TextView tvWaitingSmevDescriptionView;

  @NonNull
  public final TextView tvWaitingSmevTitleView;

  public StepVideoRecordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout groupProgress, @NonNull MaterialCardView mcvRetry,
      @NonNull MaterialCardView mcvUploadContainer,
      @NonNull ProgressBar prbUpload, @NonNull ConstraintLayout root, @NonNull Toolbar tlbVideoRecord,
      @NonNull TextView tvStatus, @NonNull TextView tvUploadPercent,
      @NonNull TextView tvWaitingSmevDescriptionView, @NonNull TextView tvWaitingSmevTitleView) {
    this.rootView = rootView;
    this.groupProgress = groupProgress;
    this.mcvRetry = mcvRetry;
    this.mcvUploadContainer = mcvUploadContainer;
    this.prbUpload = prbUpload;
    this.root = root;
    this.tlbVideoRecord = tlbVideoRecord;
    this.tvStatus = tvStatus;
    this.tvUploadPercent = tvUploadPercent;
    this.tvWaitingSmevDescriptionView = tvWaitingSmevDescriptionView;
    this.tvWaitingSmevTitleView = tvWaitingSmevTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepVideoRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepVideoRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that inflate returns the layout root and not the parent.
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.step_video_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepVideoRecordLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and landing on the throw below
    // while id still holds the ID that was not found. Lookups run in field order, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.groupProgress;
      LinearLayout groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.mcvRetry;
      MaterialCardView mcvRetry = ViewBindings.findChildViewById(rootView, id);
      if (mcvRetry == null) {
        break missingId;
      }

      id = R.id.mcvUploadContainer;
      MaterialCardView mcvUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcvUploadContainer == null) {
        break missingId;
      }

      id = R.id.prbUpload;
      ProgressBar prbUpload = ViewBindings.findChildViewById(rootView, id);
      if (prbUpload == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root itself is the ConstraintLayout exposed as
      // root. A root of any other type fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tlbVideoRecord;
      Toolbar tlbVideoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tlbVideoRecord == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvUploadPercent;
      TextView tvUploadPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPercent == null) {
        break missingId;
      }

      id = R.id.tvWaitingSmevDescriptionView;
      TextView tvWaitingSmevDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSmevDescriptionView == null) {
        break missingId;
      }

      id = R.id.tvWaitingSmevTitleView;
      TextView tvWaitingSmevTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSmevTitleView == null) {
        break missingId;
      }

      return new StepVideoRecordLayoutBinding((ConstraintLayout) rootView, groupProgress, mcvRetry,
          mcvUploadContainer, prbUpload, root, tlbVideoRecord, tvStatus, tvUploadPercent,
          tvWaitingSmevDescriptionView, tvWaitingSmevTitleView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so a missing tvStatus
    // is reported as a name ending in id/tvStatus rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
