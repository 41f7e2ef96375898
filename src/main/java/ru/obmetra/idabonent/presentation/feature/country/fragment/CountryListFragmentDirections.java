/*
 * Makes four SIM-activation graph navigation actions available to the country list screen. Each
 * method delegates directly to ActivationSimNavigationDirections, so this screen uses the same
 * action definitions as every other caller. No method takes a parameter.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class CountryListFragmentDirections {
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
