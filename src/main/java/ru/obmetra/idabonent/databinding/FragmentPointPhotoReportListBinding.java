/*
 * Binds fragment_point_photo_report_list to five typed children: the included progress layout, a
 * RecyclerView, a Toolbar and two TextViews. inflate produces the tree, and bind checks the ids in
 * order. bind then returns the binding or throws NullPointerException named after the first
 * missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class FragmentPointPhotoReportListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding pbPointPhotoReport;

  @NonNull
  public final RecyclerView rvPointPhotoReport;

  @NonNull
  public final Toolbar tlbPointPhotoReport;

  @NonNull
  public final TextView tvPointPhotoReportEmpty;

  @NonNull
  public final TextView tvPointPhotoReportTakePhotoAction;

  /**
   * Constructor order differs from field order: the two TextViews and the Toolbar come before the
   * root, the list and the progress binding. The TextViews are interchangeable by type, so match
   * bind's call exactly.
   */
  public FragmentPointPhotoReportListBinding(@NonNull TextView tvPointPhotoReportEmpty,
      @NonNull TextView tvPointPhotoReportTakePhotoAction,
      @NonNull Toolbar tlbPointPhotoReport, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPointPhotoReport,
      @NonNull CustomLoaderBackgroundViewBinding pbPointPhotoReport) {
    this.rootView = rootView;
    this.pbPointPhotoReport = pbPointPhotoReport;
    this.rvPointPhotoReport = rvPointPhotoReport;
    this.tlbPointPhotoReport = tlbPointPhotoReport;
    this.tvPointPhotoReportEmpty = tvPointPhotoReportEmpty;
    this.tvPointPhotoReportTakePhotoAction = tvPointPhotoReportTakePhotoAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointPhotoReportListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointPhotoReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not the parent. With
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_point_photo_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointPhotoReportListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The progress include is checked first, so if it and another id are both missing,
      // pbPointPhotoReport is the one named.
      id = R.id.pbPointPhotoReport;
      View pbPointPhotoReport = ViewBindings.findChildViewById(rootView, id);
      if (pbPointPhotoReport == null) {
        break missingId;
      }
      // Wrapped right away, so the field keeps the include's binding, not its root View.
      CustomLoaderBackgroundViewBinding binding_pbPointPhotoReport = CustomLoaderBackgroundViewBinding.bind(pbPointPhotoReport);

      id = R.id.rvPointPhotoReport;
      RecyclerView rvPointPhotoReport = ViewBindings.findChildViewById(rootView, id);
      if (rvPointPhotoReport == null) {
        break missingId;
      }

      id = R.id.tlbPointPhotoReport;
      Toolbar tlbPointPhotoReport = ViewBindings.findChildViewById(rootView, id);
      if (tlbPointPhotoReport == null) {
        break missingId;
      }

      id = R.id.tvPointPhotoReportEmpty;
      TextView tvPointPhotoReportEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPointPhotoReportEmpty == null) {
        break missingId;
      }

      id = R.id.tvPointPhotoReportTakePhotoAction;
      TextView tvPointPhotoReportTakePhotoAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPointPhotoReportTakePhotoAction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new FragmentPointPhotoReportListBinding(tvPointPhotoReportEmpty,
          tvPointPhotoReportTakePhotoAction, tlbPointPhotoReport, (ConstraintLayout) rootView,
          rvPointPhotoReport, binding_pbPointPhotoReport);
    }
    // id still holds the failed lookup, which getResourceName renders as a name like
    // package:id/rvPointPhotoReport.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
