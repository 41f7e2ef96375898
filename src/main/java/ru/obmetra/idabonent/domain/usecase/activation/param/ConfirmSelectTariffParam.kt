/*
 * Holds two optional integer ids that both default to null, so a caller may leave out either one.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmSelectTariffParam(
    val idTariff: Int? = null,
    val idRegion: Int? = null
)
