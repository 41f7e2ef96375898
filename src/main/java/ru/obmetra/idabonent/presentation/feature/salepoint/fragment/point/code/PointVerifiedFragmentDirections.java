/*
 * Returns the support-selection action for the verified sale point screen, taken unchanged from
 * SalePointNavigationDirections.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.SalePointNavigationDirections;

public class PointVerifiedFragmentDirections {
  @NonNull
  public static SalePointNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
    return SalePointNavigationDirections.actionToSelectSupport();
  }
}
