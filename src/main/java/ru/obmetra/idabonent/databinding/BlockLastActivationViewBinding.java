/*
 * Binds a MaterialCardView block holding four TextViews: the SIM number, the status and two link
 * texts. The inflate overloads build the tree from block_last_activation_view and pass the root to
 * bind. bind looks the four children up by id in the order the fields are declared, and builds the
 * binding only when every one of them is found.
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

public final class BlockLastActivationViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView simNumber;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView textViewLinkToContract;

  @NonNull
  public final TextView textViewLinkToRequest;

  public BlockLastActivationViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView simNumber, @NonNull TextView statusText,
      @NonNull TextView textViewLinkToContract, @NonNull TextView textViewLinkToRequest) {
    this.rootView = rootView;
    this.simNumber = simNumber;
    this.statusText = statusText;
    this.textViewLinkToContract = textViewLinkToContract;
    this.textViewLinkToRequest = textViewLinkToRequest;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockLastActivationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockLastActivationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_last_activation_view, parent, false);
    // Attaching is a separate step so inflate can use the parent for layout params alone; a true
    // attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockLastActivationViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // break missingId skips the return and lands on the throw. For example, if sim_number and
    // status_text are found but text_view_link_to_contract is not, the message names
    // text_view_link_to_contract and the last lookup is never run.
    missingId: {
      id = R.id.sim_number;
      TextView simNumber = ViewBindings.findChildViewById(rootView, id);
      if (simNumber == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_view_link_to_contract;
      TextView textViewLinkToContract = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkToContract == null) {
        break missingId;
      }

      id = R.id.text_view_link_to_request;
      TextView textViewLinkToRequest = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkToRequest == null) {
        break missingId;
      }

      // Runs only after all four lookups found a view; the root must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new BlockLastActivationViewBinding((MaterialCardView) rootView, simNumber, statusText,
          textViewLinkToContract, textViewLinkToRequest);
    }
    // id is whichever lookup failed, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
