/*
 * Wraps the views of the step_data_for_smev_layout resource in one object, with a typed, final
 * field for each view, so callers reach them without their own id lookups. Both inflate overloads
 * create the view tree and hand its root to bind. bind finds each required child by id, wraps the
 * included loader in its own binding type and calls the constructor. A caller holding a tree
 * inflated elsewhere may call bind directly. Every field is set once in the constructor and never
 * changes.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.edittext.ValidatedEditText;
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView;

public final class StepDataForSmevLayoutBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CompoundInputPhoneView cipvDataSmevPhoneView;

  /**
   * Holds a nested binding around the included loader view rather than the view itself, so the
   * loader's own fields are reached through this one.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding inputDataForSmevProgressView;

  @NonNull
  public final Spinner spinnerDataSmev;

  @NonNull
  public final Toolbar tlbDataSmev;

  @NonNull
  public final TextView tvDataSmevContinueActionView;

  @NonNull
  public final TextView tvDataSmevDescView;

  @NonNull
  public final TextView tvDataSmevTitleView;

  @NonNull
  public final ValidatedEditText vetDataSmevEmailView;

  @NonNull
  public final ValidatedEditText vetDataSmevSnilsView;

  /**
   * Stores the arguments as given and checks none of them; bind is the path that ensures each one
   * was found.
   */
  public StepDataForSmevLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompoundInputPhoneView cipvDataSmevPhoneView,
      @NonNull CustomLoaderBackgroundViewBinding inputDataForSmevProgressView,
      @NonNull Spinner spinnerDataSmev, @NonNull Toolbar tlbDataSmev,
      @NonNull TextView tvDataSmevContinueActionView, @NonNull TextView tvDataSmevDescView,
      @NonNull TextView tvDataSmevTitleView, @NonNull ValidatedEditText vetDataSmevEmailView,
      @NonNull ValidatedEditText vetDataSmevSnilsView) {
    this.rootView = rootView;
    this.cipvDataSmevPhoneView = cipvDataSmevPhoneView;
    this.inputDataForSmevProgressView = inputDataForSmevProgressView;
    this.spinnerDataSmev = spinnerDataSmev;
    this.tlbDataSmev = tlbDataSmev;
    this.tvDataSmevContinueActionView = tvDataSmevContinueActionView;
    this.tvDataSmevDescView = tvDataSmevDescView;
    this.tvDataSmevTitleView = tvDataSmevTitleView;
    this.vetDataSmevEmailView = vetDataSmevEmailView;
    this.vetDataSmevSnilsView = vetDataSmevSnilsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is created detached, and the root's layout
   * attributes have no parent to build params from.
   */
  @NonNull
  public static StepDataForSmevLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepDataForSmevLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching, so the inflater returns the layout's root
    // rather than the parent. addView below attaches it when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.step_data_for_smev_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepDataForSmevLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cipvDataSmevPhoneView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none of them has the id.
      CompoundInputPhoneView cipvDataSmevPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (cipvDataSmevPhoneView == null) {
        break missingId;
      }

      id = R.id.input_data_for_smev_progress_view;
      View inputDataForSmevProgressView = ViewBindings.findChildViewById(rootView, id);
      if (inputDataForSmevProgressView == null) {
        break missingId;
      }
      // The loader is found as a plain View and then passed to its own binding's bind, which is
      // what the field stores.
      CustomLoaderBackgroundViewBinding binding_inputDataForSmevProgressView = CustomLoaderBackgroundViewBinding.bind(inputDataForSmevProgressView);

      id = R.id.spinnerDataSmev;
      Spinner spinnerDataSmev = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDataSmev == null) {
        break missingId;
      }

      id = R.id.tlbDataSmev;
      Toolbar tlbDataSmev = ViewBindings.findChildViewById(rootView, id);
      if (tlbDataSmev == null) {
        break missingId;
      }

      id = R.id.tvDataSmevContinueActionView;
      TextView tvDataSmevContinueActionView = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSmevContinueActionView == null) {
        break missingId;
      }

      id = R.id.tvDataSmevDescView;
      TextView tvDataSmevDescView = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSmevDescView == null) {
        break missingId;
      }

      id = R.id.tvDataSmevTitleView;
      TextView tvDataSmevTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSmevTitleView == null) {
        break missingId;
      }

      id = R.id.vetDataSmevEmailView;
      ValidatedEditText vetDataSmevEmailView = ViewBindings.findChildViewById(rootView, id);
      if (vetDataSmevEmailView == null) {
        break missingId;
      }

      id = R.id.vetDataSmevSnilsView;
      ValidatedEditText vetDataSmevSnilsView = ViewBindings.findChildViewById(rootView, id);
      if (vetDataSmevSnilsView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type makes this
      // line throw ClassCastException.
      return new StepDataForSmevLayoutBinding((ConstraintLayout) rootView, cipvDataSmevPhoneView,
          binding_inputDataForSmevProgressView, spinnerDataSmev, tlbDataSmev,
          tvDataSmevContinueActionView, tvDataSmevDescView, tvDataSmevTitleView, vetDataSmevEmailView,
          vetDataSmevSnilsView);
    }
    // The full resource name, e.g. "ru.obmetra.idabonent:id/tlbDataSmev", goes into the message.
    // Only the first missing view is named, because later ones are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers of bind and inflate get either
    // a fully filled binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
