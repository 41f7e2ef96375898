/*
 * Binds the step_imei_layout layout to typed, final references for eight required descendants,
 * including a CompoundInputImeiView, a FrameLayout and a loader exposed through its own
 * CustomLoaderBackgroundViewBinding. Control runs from inflate to bind to the constructor: inflate
 * builds the tree and optionally attaches it, bind resolves each id in turn, and the constructor
 * only stores what bind found. A missing view stops the sequence and raises a NullPointerException
 * carrying that view's resource name.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputImeiView;

public final class StepImeiLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView inputImeiContinueView;

  @NonNull
  public final TextView inputImeiDescView;

  /**
   * Typed as the custom CompoundInputImeiView, so the view inflated under this id has to be of
   * that class.
   */
  @NonNull
  public final CompoundInputImeiView inputImeiFieldGroupView;

  /**
   * Stores the loader's nested binding, built by CustomLoaderBackgroundViewBinding.bind from the
   * found view, not the view itself.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding inputImeiProgressView;

  @NonNull
  public final TextView inputImeiTitleView;

  @NonNull
  public final Toolbar inputImeiToolbarView;

  @NonNull
  public final FrameLayout sellersOfRepresenterListSearchGroupView;

  @NonNull
  public final TextView tvIMEIInstruction;

  public StepImeiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inputImeiContinueView, @NonNull TextView inputImeiDescView,
      @NonNull CompoundInputImeiView inputImeiFieldGroupView,
      @NonNull CustomLoaderBackgroundViewBinding inputImeiProgressView,
      @NonNull TextView inputImeiTitleView, @NonNull Toolbar inputImeiToolbarView,
      @NonNull FrameLayout sellersOfRepresenterListSearchGroupView,
      @NonNull TextView tvIMEIInstruction) {
    this.rootView = rootView;
    this.inputImeiContinueView = inputImeiContinueView;
    this.inputImeiDescView = inputImeiDescView;
    this.inputImeiFieldGroupView = inputImeiFieldGroupView;
    this.inputImeiProgressView = inputImeiProgressView;
    this.inputImeiTitleView = inputImeiTitleView;
    this.inputImeiToolbarView = inputImeiToolbarView;
    this.sellersOfRepresenterListSearchGroupView = sellersOfRepresenterListSearchGroupView;
    this.tvIMEIInstruction = tvIMEIInstruction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepImeiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; the inflate call never attaches by
   * itself, and the addView below does so when requested.
   */
  @NonNull
  public static StepImeiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_imei_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepImeiLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // ViewBindings.findChildViewById searches the root's children and their descendants, not
    // rootView itself. Each id is stored before its lookup so that the error code after this block
    // can name the first one that failed.
    missingId: {
      id = R.id.input_imei_continue_view;
      TextView inputImeiContinueView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiContinueView == null) {
        break missingId;
      }

      id = R.id.input_imei_desc_view;
      TextView inputImeiDescView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiDescView == null) {
        break missingId;
      }

      id = R.id.input_imei_field_group_view;
      // The generic lookup result is cast on assignment, so a view under this id that is not a
      // CompoundInputImeiView fails here with a ClassCastException rather than a null.
      CompoundInputImeiView inputImeiFieldGroupView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiFieldGroupView == null) {
        break missingId;
      }

      id = R.id.input_imei_progress_view;
      View inputImeiProgressView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiProgressView == null) {
        break missingId;
      }
      // Runs only after the four earlier lookups succeed; the nested binding is then made before
      // the title, toolbar, FrameLayout and tvIMEIInstruction are checked.
      CustomLoaderBackgroundViewBinding binding_inputImeiProgressView = CustomLoaderBackgroundViewBinding.bind(inputImeiProgressView);

      id = R.id.input_imei_title_view;
      TextView inputImeiTitleView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiTitleView == null) {
        break missingId;
      }

      id = R.id.input_imei_toolbar_view;
      Toolbar inputImeiToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (inputImeiToolbarView == null) {
        break missingId;
      }

      id = R.id.sellers_of_representer_list_search_group_view;
      FrameLayout sellersOfRepresenterListSearchGroupView = ViewBindings.findChildViewById(rootView, id);
      if (sellersOfRepresenterListSearchGroupView == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all eight ids resolved.
      id = R.id.tvIMEIInstruction;
      TextView tvIMEIInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvIMEIInstruction == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, or it throws ClassCastException.
      return new StepImeiLayoutBinding((ConstraintLayout) rootView, inputImeiContinueView,
          inputImeiDescView, inputImeiFieldGroupView, binding_inputImeiProgressView,
          inputImeiTitleView, inputImeiToolbarView, sellersOfRepresenterListSearchGroupView,
          tvIMEIInstruction);
    }
    // Example: if only tvIMEIInstruction is missing, id still holds R.id.tvIMEIInstruction from
    // its step, and the message ends with that id's full resource name in
    // package:id/tvIMEIInstruction form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
