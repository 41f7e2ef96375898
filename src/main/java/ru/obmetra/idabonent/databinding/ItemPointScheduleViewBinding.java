/*
 * Holds typed references to the views of the point schedule row: a checkbox and start and end time
 * text views under a LinearLayout root. Callers either use one of the inflate overloads, which
 * both end in bind, or pass an already inflated root to bind directly. bind looks up each child by
 * id in a fixed order and throws as soon as one is absent, so a returned binding has every field
 * set.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemPointScheduleViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox itemScheduleCheckboxView;

  @NonNull
  public final AppCompatTextView itemScheduleEndTimeView;

  @NonNull
  public final AppCompatTextView itemScheduleStartTimeView;

  /**
   * Stores the views as given; only bind checks them, so a direct call skips both the lookup and
   * the missing-view checks.
   */
  public ItemPointScheduleViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox itemScheduleCheckboxView,
      @NonNull AppCompatTextView itemScheduleEndTimeView,
      @NonNull AppCompatTextView itemScheduleStartTimeView) {
    this.rootView = rootView;
    this.itemScheduleCheckboxView = itemScheduleCheckboxView;
    this.itemScheduleEndTimeView = itemScheduleEndTimeView;
    this.itemScheduleStartTimeView = itemScheduleStartTimeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointScheduleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointScheduleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout params for that
    // parent and keeps the returned view as the row itself rather than the parent; addView then
    // attaches it, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_point_schedule_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointScheduleViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_schedule_checkbox_view;
      AppCompatCheckBox itemScheduleCheckboxView = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleCheckboxView == null) {
        break missingId;
      }

      id = R.id.item_schedule_end_time_view;
      AppCompatTextView itemScheduleEndTimeView = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleEndTimeView == null) {
        break missingId;
      }

      id = R.id.item_schedule_start_time_view;
      AppCompatTextView itemScheduleStartTimeView = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleStartTimeView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // layout's root element is not a LinearLayout.
      return new ItemPointScheduleViewBinding((LinearLayout) rootView, itemScheduleCheckboxView,
          itemScheduleEndTimeView, itemScheduleStartTimeView);
    }
    // id still holds the id that failed: if the checkbox is found but the end time view is not,
    // the message names item_schedule_end_time_view in the package:id/name form returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
