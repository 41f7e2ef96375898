/*
 * Exposes four navigation actions of the SIM-activation graph to the balance activity. Each method
 * passes straight through to ActivationSimNavigationDirections, so callers here get the same
 * action definitions as other screens in that graph. None of them takes an argument.
 */
package ru.obmetra.idabonent.presentation.feature.balance.activity;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class BalanceActivityDirections {
  @NonNull
  public static NavDirections actionStepEntryImeiFragmentToScanFragment() {
    return ActivationSimNavigationDirections.actionStepEntryImeiFragmentToScanFragment();
  }

  @NonNull
  public static ActivationSimNavigationDirections.ActionToActivationNetwork actionToActivationNetwork(
      ) {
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
