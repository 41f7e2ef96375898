/*
 * Optional region for the tariff list; null and 0 both mean no region.
 */
package ru.obmetra.idabonent.domain.usecase.tariff.param

data class GetTariffListParam(val idRegion: Int? = null)
