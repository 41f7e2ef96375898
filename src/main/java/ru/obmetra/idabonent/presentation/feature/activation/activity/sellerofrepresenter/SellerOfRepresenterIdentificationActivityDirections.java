/*
 * Exposes one action, forwarding to RepresenterSellersNavigationDirections and returning its
 * nested ActionToSelectSupport type.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.RepresenterSellersNavigationDirections;

public class SellerOfRepresenterIdentificationActivityDirections {
    @NonNull
    public static RepresenterSellersNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return RepresenterSellersNavigationDirections.actionToSelectSupport();
    }
}
