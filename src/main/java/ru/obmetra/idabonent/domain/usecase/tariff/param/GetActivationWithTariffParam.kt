/*
 * Carries the region and tariff ids to send; both default to 0.
 */
package ru.obmetra.idabonent.domain.usecase.tariff.param

data class GetActivationWithTariffParam(val idRegion: Int = 0, val idTariff: Int = 0)
