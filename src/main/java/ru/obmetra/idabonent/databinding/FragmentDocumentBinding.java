/*
 * Binds the document layout, rooted at a ConstraintLayout, to a close button, a loader and a
 * WebView. The inflate overloads delegate to bind. bind resolves the three ids in order, wraps the
 * loader view in a CustomLoaderViewBinding, and fails with a NullPointerException naming the first
 * missing id.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.obmetra.idabonent.R;

public final class FragmentDocumentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * A nested binding rather than a View, so the loader's inner views are reached through this
   * object.
   */
  @NonNull
  public final CustomLoaderViewBinding progressBar;

  @NonNull
  public final WebView webview;

  /**
   * Keeps the given references unchanged and does no validation.
   */
  public FragmentDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull CustomLoaderViewBinding progressBar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here with id still holding the missing view's resource.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Runs before the webview lookup, so the loader's own bind executes even if the WebView is
      // missing.
      CustomLoaderViewBinding binding_progressBar = CustomLoaderViewBinding.bind(progressBar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Built only when all three lookups succeed. The cast throws ClassCastException for a root
      // of another class.
      return new FragmentDocumentBinding((ConstraintLayout) rootView, btnClose,
          binding_progressBar, webview);
    }
    // The message carries the qualified resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
