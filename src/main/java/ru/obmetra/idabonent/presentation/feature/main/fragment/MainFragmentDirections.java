/*
 * Builds the navigation actions that leave the main screen. Five actions take no arguments and are
 * returned as ActionOnlyNavDirections on fixed ids. The other eight have their own NavDirections
 * classes, which keep the arguments set on them in a HashMap. Their getArguments fills a Bundle
 * and writes a default for every argument never set: false for booleans, null otherwise. equals,
 * hashCode and toString are built from the getters and getActionId. Each factory call returns a
 * new, empty instance, so callers chain setters on it before use.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.domain.model.activation.ActivationModel;
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate;

/**
 * Actions of the main screen (main_navigation): the activation flows, support and the other features.
 */
public class MainFragmentDirections {
  /**
   * Returns a fresh support action whose isFromPush reads false until it is set.
   */
  @NonNull
  public static ActionMainToSupport actionMainToSupport() {
    return new ActionMainToSupport();
  }

  /**
   * Returns a fresh SIM activation action with no activation and the actualization flag unset.
   */
  @NonNull
  public static ActionMainToActivationSim actionMainToActivationSim() {
    return new ActionMainToActivationSim();
  }

  /**
   * Fresh seller SIM activation action; its only argument is the activation.
   */
  @NonNull
  public static ActionMainToActivationSimSeller actionMainToActivationSimSeller() {
    return new ActionMainToActivationSimSeller();
  }

  /**
   * Fresh eSIM activation action; until setActivation is called, the activation is written as
   * null.
   */
  @NonNull
  public static ActionMainToActivationEsim actionMainToActivationEsim() {
    return new ActionMainToActivationEsim();
  }

  /**
   * Fresh action into the key activation flow, again carrying only an optional activation.
   */
  @NonNull
  public static ActionMainToActivationKey actionMainToActivationKey() {
    return new ActionMainToActivationKey();
  }

  /**
   * Fresh action into the network activation flow with an optional activation.
   */
  @NonNull
  public static ActionMainToActivationNetwork actionMainToActivationNetwork() {
    return new ActionMainToActivationNetwork();
  }

  /**
   * Fresh action to identification; this id uses the mainFragment spelling, unlike the other ids
   * here.
   */
  @NonNull
  public static ActionMainFragmentToIdentification actionMainFragmentToIdentification() {
    return new ActionMainFragmentToIdentification();
  }

  /**
   * Fresh payment web view action; both its URL and delegate default to null.
   */
  @NonNull
  public static ActionMainToPaymentWebview actionMainToPaymentWebview() {
    return new ActionMainToPaymentWebview();
  }

  /**
   * Argument-free actions are returned as ActionOnlyNavDirections, which holds just the id and
   * gives an empty argument bundle.
   */
  @NonNull
  public static NavDirections actionMainToMarketplace() {
    return new ActionOnlyNavDirections(R.id.action_main_to_marketplace);
  }

  /**
   * Argument-free, like the marketplace action above.
   */
  @NonNull
  public static NavDirections actionMainToSellersOfRepresenter() {
    return new ActionOnlyNavDirections(R.id.action_main_to_sellers_of_representer);
  }

  /**
   * Argument-free; the destination receives no values from this screen.
   */
  @NonNull
  public static NavDirections actionMainToApplyReferrer() {
    return new ActionOnlyNavDirections(R.id.action_main_to_apply_referrer);
  }

  /**
   * Argument-free action to the sale point.
   */
  @NonNull
  public static NavDirections actionMainToSalePoint() {
    return new ActionOnlyNavDirections(R.id.action_main_to_sale_point);
  }

  /**
   * Argument-free action to payment balance.
   */
  @NonNull
  public static NavDirections actionMainToPaymentBalance() {
    return new ActionOnlyNavDirections(R.id.action_main_to_payment_balance);
  }

  /**
   * isFromPush defaults to false in both the Bundle and the getter. An unset flag and one set to
   * false therefore navigate the same way, yet equals still tells them apart.
   */
  public static class ActionMainToSupport implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToSupport() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToSupport setIsFromPush(boolean isFromPush) {
      // Boxed into the map; a second call overwrites the first.
      this.arguments.put("isFromPush", isFromPush);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromPush")) {
        // Unboxing is safe here because the setter stores only a primitive boolean.
        boolean isFromPush = (boolean) arguments.get("isFromPush");
        __result.putBoolean("isFromPush", isFromPush);
      } else {
        // The key is written even when unset, so the destination always finds isFromPush.
        __result.putBoolean("isFromPush", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the support destination; equals and hashCode include it.
      return R.id.action_main_to_support;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromPush() {
      // The && short-circuits when the key is absent, so an unset flag returns false without
      // unboxing a missing value.
      return arguments.containsKey("isFromPush") && (boolean) arguments.get("isFromPush");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToSupport that = (ActionMainToSupport) object;
      // Presence is compared before value: a fresh action and one after setIsFromPush(false) have
      // equal getters but are not equal.
      if (arguments.containsKey("isFromPush") != that.arguments.containsKey("isFromPush")) {
        return false;
      }
      if (getIsFromPush() != that.getIsFromPush()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: with isFromPush true, 31*1 + 1 = 32, then 32*31 = 992 plus the action id.
      result = 31 * result + (getIsFromPush() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the getter, so an unset flag appears as false.
      return "ActionMainToSupport(actionId=" + getActionId() + "){"
          + "isFromPush=" + getIsFromPush()
          + "}";
    }
  }

  /**
   * Carries an optional ActivationModel and the isIntentFromActualizationSim flag into the SIM
   * activation flow.
   */
  public static class ActionMainToActivationSim implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToActivationSim() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationSim setActivation(@Nullable ActivationModel activation) {
      // A null is stored as a real entry, so it counts as set in equals even though getActivation
      // returns null either way.
      this.arguments.put("activation", activation);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationSim setIsIntentFromActualizationSim(boolean isIntentFromActualizationSim) {
      // Boxed into the map like the activation; the last call wins.
      this.arguments.put("isIntentFromActualizationSim", isIntentFromActualizationSim);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        // The branch depends on ActivationModel's declared type, not the value. A null value also
        // takes the Parcelable path, where casting null always succeeds.
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          // Thrown when getArguments runs, not when setActivation is called.
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset activation is still written as a null entry, so the key exists in the Bundle.
        __result.putSerializable("activation", null);
      }
      if (arguments.containsKey("isIntentFromActualizationSim")) {
        boolean isIntentFromActualizationSim = (boolean) arguments.get("isIntentFromActualizationSim");
        __result.putBoolean("isIntentFromActualizationSim", isIntentFromActualizationSim);
      } else {
        // An unset flag is delivered as false.
        __result.putBoolean("isIntentFromActualizationSim", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_main_to_activation_sim;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      // Returns null both when the activation was never set and when it was set to null.
      return (ActivationModel) arguments.get("activation");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsIntentFromActualizationSim() {
      // Short-circuits like getIsFromPush, so an absent key yields false.
      return arguments.containsKey("isIntentFromActualizationSim") && (boolean) arguments.get("isIntentFromActualizationSim");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToActivationSim that = (ActionMainToActivationSim) object;
      // Checked before the values, since the getters cannot tell an absent entry from a null one.
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      // Compares with ActivationModel.equals, so whether two actions are equal depends on that
      // model's equals.
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (arguments.containsKey("isIntentFromActualizationSim") != that.arguments.containsKey("isIntentFromActualizationSim")) {
        return false;
      }
      if (getIsIntentFromActualizationSim() != that.getIsIntentFromActualizationSim()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With nothing set: 31*1 + 0 = 31, then 31*31 + 0 = 961, then 961*31 = 29791 plus the action
      // id.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + (getIsIntentFromActualizationSim() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the getters, so an unset activation prints as null and an unset flag as false.
      return "ActionMainToActivationSim(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + ", isIntentFromActualizationSim=" + getIsIntentFromActualizationSim()
          + "}";
    }
  }

  /**
   * Handles the activation the same way as ActionMainToActivationSim, without the flag and with
   * the seller action id.
   */
  public static class ActionMainToActivationSimSeller implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToActivationSimSeller() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationSimSeller setActivation(@Nullable ActivationModel activation) {
      // Any value, null included, marks the activation as set.
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        // Parcelable path is chosen by ActivationModel's type; a null value is cast and put as a
        // null Parcelable.
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          // Raised only during getArguments, for a non-null value of a type that is neither
          // Parcelable nor Serializable.
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Written as a null entry so the destination always finds the key.
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The only thing that separates this class from the eSIM, key, network and identification
      // actions besides its name.
      return R.id.action_main_to_activation_sim_seller;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToActivationSimSeller that = (ActionMainToActivationSimSeller) object;
      // A set null and an unset activation differ here, though getActivation returns null for
      // both.
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With no activation: 31*1 + 0 = 31, then 31*31 = 961 plus the action id.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainToActivationSimSeller(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  /**
   * Activation-only action into the eSIM flow; argument handling matches the seller action and
   * only the id differs.
   */
  public static class ActionMainToActivationEsim implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToActivationEsim() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationEsim setActivation(@Nullable ActivationModel activation) {
      // Stored by reference; the value is written into a Bundle only when getArguments runs.
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          // Same type-based choice as above; a null activation always goes through putParcelable.
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Keeps the activation key present in the Bundle even when it was never set.
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the eSIM activation destination.
      return R.id.action_main_to_activation_esim;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToActivationEsim that = (ActionMainToActivationEsim) object;
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      // Relies on ActivationModel.equals, with null only equal to null.
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Null contributes 0, so an empty action hashes to 961 plus the action id.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainToActivationEsim(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  /**
   * Activation-only action into the key activation flow, with the same argument rules as the other
   * activation actions.
   */
  public static class ActionMainToActivationKey implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToActivationKey() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationKey setActivation(@Nullable ActivationModel activation) {
      // Null is accepted and recorded as set.
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        // Parcelable is preferred whenever ActivationModel implements it, even if it is also
        // Serializable.
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // A never-set activation is delivered as null.
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the key activation destination.
      return R.id.action_main_to_activation_key;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToActivationKey that = (ActionMainToActivationKey) object;
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      // Activation values compare with the model's equals.
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // An empty action hashes to 961 plus the action id, as in the other activation-only actions.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainToActivationKey(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  /**
   * Activation-only action into the network activation flow.
   */
  public static class ActionMainToActivationNetwork implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToActivationNetwork() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToActivationNetwork setActivation(@Nullable ActivationModel activation) {
      // Stored as given; a null counts as set for equals.
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        // The declared type decides the Bundle call; a null value always lands in putParcelable.
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Unset is delivered as a null activation under the same key.
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the network activation destination.
      return R.id.action_main_to_activation_network;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToActivationNetwork that = (ActionMainToActivationNetwork) object;
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      // The models' equals decides value equality.
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null activation adds 0 before the action id is mixed in.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainToActivationNetwork(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  /**
   * Activation-only action to identification, sharing the argument rules of the activation
   * actions.
   */
  public static class ActionMainFragmentToIdentification implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainFragmentToIdentification() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainFragmentToIdentification setActivation(@Nullable ActivationModel activation) {
      // Null marks the key as present, like every setter here.
      this.arguments.put("activation", activation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activation")) {
        ActivationModel activation = (ActivationModel) arguments.get("activation");
        // Same Parcelable-first, type-based choice; null takes the Parcelable path.
        if (Parcelable.class.isAssignableFrom(ActivationModel.class) || activation == null) {
          __result.putParcelable("activation", Parcelable.class.cast(activation));
        } else if (Serializable.class.isAssignableFrom(ActivationModel.class)) {
          __result.putSerializable("activation", Serializable.class.cast(activation));
        } else {
          throw new UnsupportedOperationException(ActivationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Unset still produces a null entry under "activation".
        __result.putSerializable("activation", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the identification destination.
      return R.id.action_mainFragment_to_identification;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ActivationModel getActivation() {
      return (ActivationModel) arguments.get("activation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainFragmentToIdentification that = (ActionMainFragmentToIdentification) object;
      if (arguments.containsKey("activation") != that.arguments.containsKey("activation")) {
        return false;
      }
      // Compares activations with ActivationModel.equals.
      if (getActivation() != null ? !getActivation().equals(that.getActivation()) : that.getActivation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // An empty action hashes to 961 plus this action id.
      result = 31 * result + (getActivation() != null ? getActivation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainFragmentToIdentification(actionId=" + getActionId() + "){"
          + "activation=" + getActivation()
          + "}";
    }
  }

  /**
   * Carries a URL string and a BaseWebClientDelegate to the payment web view. Both are written as
   * null in the Bundle when unset.
   */
  public static class ActionMainToPaymentWebview implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionMainToPaymentWebview() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToPaymentWebview setUrl(@Nullable String url) {
      // Null is accepted and stored as a set entry.
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionMainToPaymentWebview setDelegate(@Nullable BaseWebClientDelegate delegate) {
      // The delegate object itself is kept; it becomes Bundle data only inside getArguments.
      this.arguments.put("delegate", delegate);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        // A URL set to null is written just as in the unset case below.
        __result.putString("url", url);
      } else {
        __result.putString("url", null);
      }
      if (arguments.containsKey("delegate")) {
        BaseWebClientDelegate delegate = (BaseWebClientDelegate) arguments.get("delegate");
        // Passed straight to putParcelable, which accepts it because BaseWebClientDelegate is
        // Parcelable. Unlike the activation actions, no run-time type branch is needed.
        __result.putParcelable("delegate", delegate);
      } else {
        // An unset delegate arrives at the destination as null.
        __result.putParcelable("delegate", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Ties this action to the payment web view destination.
      return R.id.action_main_to_payment_webview;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public BaseWebClientDelegate getDelegate() {
      return (BaseWebClientDelegate) arguments.get("delegate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainToPaymentWebview that = (ActionMainToPaymentWebview) object;
      if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
        return false;
      }
      // Presence was checked first, so this compares values with null-safe String.equals.
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
        return false;
      }
      if (arguments.containsKey("delegate") != that.arguments.containsKey("delegate")) {
        return false;
      }
      // Delegates compare with the delegate's own equals.
      if (getDelegate() != null ? !getDelegate().equals(that.getDelegate()) : that.getDelegate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      // Both URL and delegate add 0 when null, so an empty action hashes to 29791 plus the action
      // id.
      result = 31 * result + (getDelegate() != null ? getDelegate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the delegate's own toString output after the URL.
      return "ActionMainToPaymentWebview(actionId=" + getActionId() + "){"
          + "url=" + getUrl()
          + ", delegate=" + getDelegate()
          + "}";
    }
  }
}
