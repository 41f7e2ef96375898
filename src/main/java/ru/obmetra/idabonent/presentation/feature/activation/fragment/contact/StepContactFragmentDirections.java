/*
 * Provides the contact step's navigation actions as thin wrappers over
 * ActivationSimNavigationDirections, adding no arguments or checks of their own. The
 * select-support and activation-network methods keep the typed action classes, while the scan and
 * payment balance methods return plain NavDirections.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class StepContactFragmentDirections {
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
