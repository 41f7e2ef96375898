/*
 * Supplies navigation actions for the eSIM region list screen by delegating each call to the
 * matching static method of ActivationSimNavigationDirections, so this screen uses the actions
 * shared across that navigation graph.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class RegionListEsimFragmentDirections {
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
