/*
 * Wraps the status row in a binding whose fields bind resolves once: a LinearLayout holding a
 * label TextView and a Spinner. Both inflate overloads funnel into bind, which looks up the label
 * first and the spinner second and throws if either is missing.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class ItemPointStatusViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemStatusLabelView;

  @NonNull
  public final Spinner itemStatusSpinnerView;

  public ItemPointStatusViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemStatusLabelView, @NonNull Spinner itemStatusSpinnerView) {
    this.rootView = rootView;
    this.itemStatusLabelView = itemStatusLabelView;
    this.itemStatusSpinnerView = itemStatusSpinnerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent, so the root is neither attached nor given
   * parent layout params.
   */
  @NonNull
  public static ItemPointStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means the method returns the status row itself
    // in both branches, never the parent.
    View root = inflater.inflate(R.layout.item_point_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointStatusViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_status_label_view;
      TextView itemStatusLabelView = ViewBindings.findChildViewById(rootView, id);
      if (itemStatusLabelView == null) {
        break missingId;
      }

      id = R.id.item_status_spinner_view;
      Spinner itemStatusSpinnerView = ViewBindings.findChildViewById(rootView, id);
      if (itemStatusSpinnerView == null) {
        break missingId;
      }

      return new ItemPointStatusViewBinding((LinearLayout) rootView, itemStatusLabelView,
          itemStatusSpinnerView);
    }
    // Reached only through break. id then holds whichever of the two ids failed, and it is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
