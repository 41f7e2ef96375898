/*
 * Exposes the shared select-support action from SalePointNavigationDirections as this fragment's
 * navigation action and returns it unchanged.
 */
package ru.obmetra.idabonent.presentation.feature;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.SalePointNavigationDirections;

public class EmptyFragmentDirections {
    @NonNull
    public static SalePointNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return SalePointNavigationDirections.actionToSelectSupport();
    }
}
