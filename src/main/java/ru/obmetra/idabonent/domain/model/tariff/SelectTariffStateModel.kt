/*
 * Closed set of four singleton states, so a when over them needs no else branch.
 */
package ru.obmetra.idabonent.domain.model.tariff

sealed class SelectTariffStateModel {
    object TariffState: SelectTariffStateModel()
    object RegionState: SelectTariffStateModel()
    object AllState: SelectTariffStateModel()
    object NoneState: SelectTariffStateModel()
}
