/*
 * Supplies the barcode scanning step's navigation actions by delegating each call to
 * ActivationSimNavigationDirections. Nothing is built or altered here. The scan and payment
 * actions are plain NavDirections, and the support and network actions keep their own action
 * types.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;

public class StepScanBarcodeFragmentDirections {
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
