/*
 * Hands back the support selection action built by SalePointNavigationDirections, adding no
 * arguments or state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.SalePointNavigationDirections;

public class PointDetailFragmentDirections {
    @NonNull
    public static SalePointNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return SalePointNavigationDirections.actionToSelectSupport();
    }
}
