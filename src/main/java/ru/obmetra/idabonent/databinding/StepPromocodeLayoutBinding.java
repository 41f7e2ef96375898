/*
 * Binds the promo code step layout's views to typed fields: title and description texts, an
 * AppCompatEditText for input, activate and skip action texts, a toolbar, and a loader wrapped in
 * CustomLoaderBackgroundViewBinding. Both inflate overloads end in bind, which resolves each child
 * by id, checks it, and passes all of them to the constructor in one call. The object holds no
 * other state, so one instance stays valid as long as the inflated tree it was built from. If a
 * child is missing, bind throws with that child's resource name.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class StepPromocodeLayoutBinding implements ViewBinding {
  /**
   * bind fills this by casting its argument, so binding a tree whose root is not a
   * ConstraintLayout fails with a ClassCastException.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView promocodeActivateActionView;

  @NonNull
  public final TextView promocodeDescriptionView;

  /**
   * Declared as AppCompatEditText. A view of another class under this id makes the assignment in
   * bind fail with a ClassCastException.
   */
  @NonNull
  public final AppCompatEditText promocodeInputView;

  @NonNull
  public final CustomLoaderBackgroundViewBinding promocodeProgressView;

  @NonNull
  public final TextView promocodeSkipActionView;

  @NonNull
  public final TextView promocodeTitleView;

  @NonNull
  public final Toolbar promocodeToolbarView;

  public StepPromocodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView promocodeActivateActionView, @NonNull TextView promocodeDescriptionView,
      @NonNull AppCompatEditText promocodeInputView,
      @NonNull CustomLoaderBackgroundViewBinding promocodeProgressView,
      @NonNull TextView promocodeSkipActionView, @NonNull TextView promocodeTitleView,
      @NonNull Toolbar promocodeToolbarView) {
    this.rootView = rootView;
    this.promocodeActivateActionView = promocodeActivateActionView;
    this.promocodeDescriptionView = promocodeDescriptionView;
    this.promocodeInputView = promocodeInputView;
    this.promocodeProgressView = promocodeProgressView;
    this.promocodeSkipActionView = promocodeSkipActionView;
    this.promocodeTitleView = promocodeTitleView;
    this.promocodeToolbarView = promocodeToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPromocodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPromocodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately below, so the
    // returned binding always wraps the layout root and not the parent.
    View root = inflater.inflate(R.layout.step_promocode_layout, parent, false);
    // Passing true together with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPromocodeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its id.
    int id;
    // Every break leaves this block with id still set to the lookup that just failed, which the
    // code after the block reports.
    missingId: {
      id = R.id.promocode_activate_action_view;
      TextView promocodeActivateActionView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeActivateActionView == null) {
        break missingId;
      }

      id = R.id.promocode_description_view;
      TextView promocodeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeDescriptionView == null) {
        break missingId;
      }

      id = R.id.promocode_input_view;
      AppCompatEditText promocodeInputView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeInputView == null) {
        break missingId;
      }

      id = R.id.promocode_progress_view;
      // Kept as a plain View until found, then wrapped in the nested loader binding. A null here
      // breaks out before that wrapping is attempted.
      View promocodeProgressView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeProgressView == null) {
        break missingId;
      }
      CustomLoaderBackgroundViewBinding binding_promocodeProgressView = CustomLoaderBackgroundViewBinding.bind(promocodeProgressView);

      id = R.id.promocode_skip_action_view;
      TextView promocodeSkipActionView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeSkipActionView == null) {
        break missingId;
      }

      id = R.id.promocode_title_view;
      TextView promocodeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeTitleView == null) {
        break missingId;
      }

      id = R.id.promocode_toolbar_view;
      Toolbar promocodeToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (promocodeToolbarView == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded. The argument order must match the
      // constructor's parameter list.
      return new StepPromocodeLayoutBinding((ConstraintLayout) rootView,
          promocodeActivateActionView, promocodeDescriptionView, promocodeInputView,
          binding_promocodeProgressView, promocodeSkipActionView, promocodeTitleView,
          promocodeToolbarView);
    }
    // Resolves the integer id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
