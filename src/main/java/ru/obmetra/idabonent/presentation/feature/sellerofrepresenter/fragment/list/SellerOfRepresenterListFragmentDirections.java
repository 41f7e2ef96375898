/*
 * Offers two actions. One is the support selection action taken from
 * RepresenterSellersNavigationDirections. The other is an action that opens the identification
 * activity by id alone and carries no arguments.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.RepresenterSellersNavigationDirections;

public class SellerOfRepresenterListFragmentDirections {
    @NonNull
    public static RepresenterSellersNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
        return RepresenterSellersNavigationDirections.actionToSelectSupport();
    }

    @NonNull
    public static NavDirections actionToSellerOfRepresenterIdentificationActivity() {
        // ActionOnlyNavDirections holds just the action id and gives an empty argument bundle.
        return new ActionOnlyNavDirections(R.id.action_to_seller_of_representer_identification_activity);
    }
}
