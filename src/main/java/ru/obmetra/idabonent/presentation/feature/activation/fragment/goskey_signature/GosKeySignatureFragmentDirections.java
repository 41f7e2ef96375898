/*
 * Gives the GosKey signature step its navigation actions. toStepTwo is the only action defined
 * here. The other four return exactly what ActivationSimNavigationDirections builds, so their ids,
 * argument types and defaults are changed in that class, and the typed results can be configured
 * there before use.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.ActivationSimNavigationDirections;
import ru.obmetra.idabonent.R;

/**
 * Actions of the GosKey signature step; the global ones forward to ActivationSimNavigationDirections.
 */
public class GosKeySignatureFragmentDirections {
  @NonNull
  public static NavDirections toStepTwo() {
    // Built as ActionOnlyNavDirections, so it carries only the id and an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.toStepTwo);
  }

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
