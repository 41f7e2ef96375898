/*
 * Re-exposes four actions of ActivationSimNavigationDirections as static methods, each forwarding
 * the call unchanged and returning the object it produces.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.network;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class NetworkActivityDirections {
  @NonNull
  public static NavDirections actionStepEntryImeiFragmentToScanFragment() {
    return ActivationSimNavigationDirections.actionStepEntryImeiFragmentToScanFragment();
  }

  @NonNull
  public static ActivationSimNavigationDirections.ActionToActivationNetwork actionToActivationNetwork() {
    return ActivationSimNavigationDirections.actionToActivationNetwork();
  }

  @NonNull
  public static NavDirections actionToPaymentBalance() {
    return ActivationSimNavigationDirections.actionToPaymentBalance();
  }

  @NonNull
  public static ActivationSimNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
    return ActivationSimNavigationDirections.actionToSelectSupport();
  }
}
