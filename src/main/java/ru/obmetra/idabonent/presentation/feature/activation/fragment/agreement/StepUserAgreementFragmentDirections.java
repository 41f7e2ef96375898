/*
 * Lists the destinations the user agreement step can navigate to, each forwarding to the shared
 * ActivationSimNavigationDirections factory of the same name. Two methods return plain
 * NavDirections; the support and network methods return the typed action objects built there.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class StepUserAgreementFragmentDirections {
  @NonNull
  public static NavDirections actionStepEntryImeiFragmentToScanFragment() {
    return ActivationSimNavigationDirections.actionStepEntryImeiFragmentToScanFragment();
  }

  @NonNull
  public static NavDirections actionToPaymentBalance() {
    return ActivationSimNavigationDirections.actionToPaymentBalance();
  }

  @NonNull
  public static ActivationSimNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
    return ActivationSimNavigationDirections.actionToSelectSupport();
  }

  @NonNull
  public static ActivationSimNavigationDirections.ActionToActivationNetwork actionToActivationNetwork(
      ) {
    return ActivationSimNavigationDirections.actionToActivationNetwork();
  }
}
