/*
 * Delegates to SalePointNavigationDirections to obtain the support selection action, keeping no
 * state and adding no arguments.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.SalePointNavigationDirections;

public class PointRemainingFragmentDirections {
    @NonNull
    public static SalePointNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return SalePointNavigationDirections.actionToSelectSupport();
    }
}
