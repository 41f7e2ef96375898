/*
 * Binds the tariff list screen. inflate creates fragment_tariff_list_view and hands its root to
 * bind, which finds the eSIM indicator, loader, toolbar and list by ID and wraps the loader in
 * CustomLoaderBackgroundViewBinding. Fields are final and hold the views for the life of the
 * binding; a missing ID stops bind with an exception naming it.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

/**
 * Views of fragment_tariff_list_view: the toolbar, the eSIM indicator, the tariff list and a loader
 * kept as a nested binding.
 */
public final class FragmentTariffListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView tariffEsimIndicatorView;

  /**
   * Holds the nested binding built from the view under tariff_list_progress_view, not the raw
   * view.
   */
  @NonNull
  public final CustomLoaderBackgroundViewBinding tariffListProgressView;

  @NonNull
  public final Toolbar tariffListToolbarView;

  @NonNull
  public final RecyclerView tariffListView;

  public FragmentTariffListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tariffEsimIndicatorView,
      @NonNull CustomLoaderBackgroundViewBinding tariffListProgressView,
      @NonNull Toolbar tariffListToolbarView, @NonNull RecyclerView tariffListView) {
    this.rootView = rootView;
    this.tariffEsimIndicatorView = tariffEsimIndicatorView;
    this.tariffListProgressView = tariffListProgressView;
    this.tariffListToolbarView = tariffListToolbarView;
    this.tariffListView = tariffListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTariffListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTariffListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; addView attaches it only when asked
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tariff_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTariffListViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks straight to the throw, leaving id at the failing ID; lookups run in
    // the order written, so only the first missing view is named.
    missingId: {
      id = R.id.tariff_esim_indicator_view;
      ImageView tariffEsimIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (tariffEsimIndicatorView == null) {
        break missingId;
      }

      id = R.id.tariff_list_progress_view;
      // Looked up as a plain View, since only the nested binding below needs it.
      View tariffListProgressView = ViewBindings.findChildViewById(rootView, id);
      if (tariffListProgressView == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, before the toolbar and list
      // lookups.
      CustomLoaderBackgroundViewBinding binding_tariffListProgressView = CustomLoaderBackgroundViewBinding.bind(tariffListProgressView);

      id = R.id.tariff_list_toolbar_view;
      Toolbar tariffListToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (tariffListToolbarView == null) {
        break missingId;
      }

      id = R.id.tariff_list_view;
      RecyclerView tariffListView = ViewBindings.findChildViewById(rootView, id);
      if (tariffListView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the nested binding goes in place of the loader view.
      return new FragmentTariffListViewBinding((ConstraintLayout) rootView, tariffEsimIndicatorView,
          binding_tariffListProgressView, tariffListToolbarView, tariffListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
