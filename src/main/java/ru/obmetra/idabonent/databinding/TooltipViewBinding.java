/*
 * Binds the tooltip_view layout, whose root is itself a card holding one text view. inflate
 * produces the view tree and passes it to bind, which checks only for the text child and throws,
 * naming it, if the child is absent.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.obmetra.idabonent.R;

public final class TooltipViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView tooltipCard;

  @NonNull
  public final TextView tooltipText;

  public TooltipViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView tooltipCard, @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.tooltipCard = tooltipCard;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The card is not looked up because the root is the card, so tooltipCard and rootView end up
      // as the same object. A root that is not a MaterialCardView fails here with
      // ClassCastException.
      MaterialCardView tooltipCard = (MaterialCardView) rootView;

      id = R.id.tooltipText;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      return new TooltipViewBinding((MaterialCardView) rootView, tooltipCard,
          tooltipText);
    }
    // Reached only when tooltipText is missing, since it is the one lookup that assigns id, so the
    // message carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
