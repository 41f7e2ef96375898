/*
 * Builds navigation directions for the tariff detail screen: a fixed action to the tariff
 * destination and a select-support action taken from the tariff navigation graph.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.detail;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.R;
import ru.obmetra.idabonent.TariffNavigationDirections;

/**
 * Actions of the tariff detail screen; actionToSelectSupport forwards to TariffNavigationDirections.
 */
public class TariffDetailFragmentDirections {
  @NonNull
  public static NavDirections actionTariffsDetailFragmentToTariff() {
    // ActionOnlyNavDirections carries only the action id, with empty arguments.
    return new ActionOnlyNavDirections(R.id.action_tariffsDetailFragment_to_tariff);
  }

  @NonNull
  public static TariffNavigationDirections.ActionToSelectSupport actionToSelectSupport() {
    // Returns the graph-level action object unchanged.
    return TariffNavigationDirections.actionToSelectSupport();
  }
}
