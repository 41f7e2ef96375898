/*
 * Returns the support selection action from WebNavigationDirections, adding no arguments and
 * keeping no state.
 */
package ru.obmetra.idabonent.presentation.feature.support.activity;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.WebNavigationDirections;

public class SelectSupportActivityDirections {
    @NonNull
    public static WebNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return WebNavigationDirections.actionToSelectSupport();
    }
}
